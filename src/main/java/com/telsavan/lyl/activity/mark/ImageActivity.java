/*
 * Lets the user annotate a single image file named in the launching intent with arrows or lines,
 * each labelled with a measured property, and returns the annotated picture plus the property list
 * to the caller. Tapping a drawn mark opens a property dialog whose confirm button sets the mark's
 * label and appends a PropertyEntity to mEntityList, so the list grows in the same order as the
 * marks. A magnifier overlay follows the finger once the image view reports it can take the
 * listener. Saving renders the view into a bitmap, stores it in the gallery and finishes with
 * RESULT_OK.
 */
package com.telsavan.lyl.activity.mark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.briretor.ui.utils.AppPreference;
import com.briretor.ui.utils.StringUtils;
import com.briretor.ui.utils.camera.PhotoUtil;
import com.telsavan.lyl.R;
import com.telsavan.lyl.activity.CourseShowActivity;
import com.telsavan.lyl.adapters.UnitAdapter;
import com.telsavan.lyl.db.PropertyEntity;
import com.telsavan.lyl.enums.LineShapeEnum;
import com.telsavan.lyl.utils.Constants;
import com.telsavan.lyl.utils.ImageUtils;
import com.telsavan.lyl.utils.SystemUtils;
import com.telsavan.lyl.utils.ToastUtils;
import com.telsavan.lyl.view.CustmoDialog;
import com.telsavan.lyl.view.ImageTouchView;
import com.telsavan.lyl.view.MoveHLineView;
import com.telsavan.lyl.view.magnifier.PathView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageLoaderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends Activity implements MoveHLineView.IMagnifierShowListner, ImageTouchView.IRefreshListner {
	
	/**
	 * Intent extra key shared by getIntent and loadImage; both must use the same key for the path
	 * to arrive.
	 */
	private static final String IMAGE_PATH = "IMAGE_PATH";
	private static final String TAG = ImageActivity.class.getSimpleName();
	
	private ImageTouchView mImageView;
	private RadioGroup rgMenuLine;
	private CustmoDialog mPropertyEditDlg;
	
    private String path;
    private Spinner spUnit;
    private EditText mEdSize;
    
    private View selectView;
    private LinearLayout llPropertyName;
    private CustmoDialog mColorListDlg;
    private View mLineSelectColor;
    private View mTextSelectColor;
    /**
     * Line and label colours start as the first palette entry and persist across property dialogs
     * because they are fields, not dialog state.
     */
    private int selectColor = Color.parseColor("#FF0000");
    private int textColor = Color.parseColor("#FF0000");
    private PathView pvMagnifier;
    private UnitAdapter mUnitAdapter;
    private List<PropertyEntity> mEntityList;
    private Adapter mAdapter;
    /**
     * Palette shown by the colour list; a tapped row's position indexes this array directly, so
     * the adapter and the click handler must stay in the same order.
     */
    private int[] color = { Color.parseColor("#FF0000"), Color.parseColor("#FFFF00"), Color.parseColor("#00BFFF"), Color.parseColor("#008080"),
    						Color.parseColor("#FFFFFF"), Color.parseColor("#000000")};
    private EditText mEdName;
	private LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
	/**
	 * Builds the launch intent carrying the file path that loadImage later wraps as a file URI.
	 */
	public static Intent getIntent(Context context,String imagePath) {
		Intent mIntent = new Intent(context,ImageActivity.class);
		mIntent.putExtra(IMAGE_PATH, imagePath);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_image_touch);
		initView();
		loadImage();
		
		// The usage course opens automatically on start only while the help preference reports
		// false.
		if (!AppPreference.isShowUseHelpDlg(this)) {
			goSourseShow();
		}
	}

	private void initView(){
		mImageView = (ImageTouchView) findViewById(R.id.iv_image_touch);
		mImageView.setPaintStyle(Paint.Style.FILL);
		mImageView.setLineShape(LineShapeEnum.SHAPE_ARROW);
		// Every tap on a drawn mark rebuilds and shows a fresh property dialog.
		mImageView.setOnClickedInterface(new MoveHLineView.OnClickedInterface() {
			
			@Override
			public void onClicked() {
				showDialog();
			}
		});
		// Drawing cache is enabled up front so the magnifier can read the rendered view as a
		// bitmap.
		mImageView.setDrawingCacheEnabled(true);
		mImageView.setRefreshListner(this);
		FrameLayout flParent = (FrameLayout) findViewById(R.id.fl_image);
		pvMagnifier = new PathView(this);
		flParent.addView(pvMagnifier);
		mEntityList = new ArrayList<PropertyEntity>();
		mAdapter = new Adapter();
		
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btn_sourse_show).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goSourseShow();
			}
		});
		
		// Deleting a mark also drops the newest entity, relying on marks and entities being added
		// in matching order; an empty list is left untouched.
		findViewById(R.id.btn_line_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mImageView.delMoveLineView();
				if (mEntityList != null && mEntityList.size() > 0) {
					mEntityList.remove(mEntityList.size() - 1);
				}
			}
		});
		
		findViewById(R.id.btn_draw_save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	// Renders the whole view, marks included, onto a white background into an RGB_565
            	// bitmap the size of the view, then compresses it before saving.
            	Bitmap bitmap = Bitmap.createBitmap(mImageView.getWidth(), mImageView.getHeight(), Bitmap.Config.RGB_565);
                mImageView.setBackgroundColor(Color.WHITE);
                Canvas canvas = new Canvas(bitmap);
                mImageView.draw(canvas);
                Bitmap bit = ImageUtils.compressImage(bitmap, 200.0, Bitmap.CompressFormat.JPEG);
                
                String path = PhotoUtil.saveImageToGallery(getApplicationContext(), bit);
                // The uncompressed render is no longer needed once the compressed copy has been
                // saved.
                bitmap.recycle();
                
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                // Cast relies on mEntityList always holding an ArrayList, which is Serializable;
                // the caller reads it under the key property_list alongside image_path.
                mBundle.putSerializable("property_list", (Serializable) mEntityList);
                mIntent.putExtra("image_path", path);
                mIntent.putExtras(mBundle);
                setResult(RESULT_OK, mIntent);
                finish();
            }
		});
		
		rgMenuLine = (RadioGroup) findViewById(R.id.rg_menu_bottom);
		rgMenuLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Plain lines are stroked while arrows are filled, so shape and paint style are
				// switched together.
				if (checkedId == R.id.rb_line) {
					mImageView.setPaintStyle(Paint.Style.STROKE);
					mImageView.setLineShape(LineShapeEnum.SHAPE_LINE);
				} else {
					mImageView.setPaintStyle(Paint.Style.FILL);
					mImageView.setLineShape(LineShapeEnum.SHAPE_ARROW);
				}
			}
		});
	}
	/**
	 * All dialog widgets are re-inflated and the field references replaced on every call, so the
	 * confirm handler always reads the current dialog's inputs.
	 */
	private void showDialog() {
		SystemUtils.setScreenWidthAndHeight(this);
		mPropertyEditDlg = new CustmoDialog(this);
		LinearLayout llContent = new LinearLayout(ImageActivity.this);
		llContent.setPadding(10, 10, 10, 10);
		View view = getLayoutInflater().inflate(R.layout.alert_image_dialog, null);
		final RadioGroup rgType = (RadioGroup) view.findViewById(R.id.rg_property);
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The name field is shown only for the custom property type; the preset types
				// supply their own fixed name.
				if (checkedId == R.id.rb_property_custom) {
					llPropertyName.setVisibility(View.VISIBLE);
				} else {
					llPropertyName.setVisibility(View.GONE);
				}
			}
		});
		llPropertyName = (LinearLayout) view.findViewById(R.id.ll_property_name);
		llPropertyName.setVisibility(View.GONE);
		spUnit = (Spinner) view.findViewById(R.id.sp_unit);
		String[] mItems = getResources().getStringArray(R.array.unit_arr_cn);
		mUnitAdapter = new UnitAdapter(ImageActivity.this, mItems);
		spUnit.setAdapter(mUnitAdapter);
		// The unit spinner defaults to the last entry of the unit array.
		spUnit.setSelection(mItems.length-1);
		mEdSize = (EditText) view.findViewById(R.id.ed_size);
		mEdName = (EditText) view.findViewById(R.id.ed_name);
		mLineSelectColor = view.findViewById(R.id.view_color);
		mTextSelectColor = view.findViewById(R.id.text_color);
		mLineSelectColor.setBackgroundColor(selectColor);
		mTextSelectColor.setBackgroundColor(textColor);
		llContent.addView(view,mParams);
		
		mLineSelectColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// selectView records which swatch opened the colour list; the list's click handler
				// compares against it to decide which colour to update.
				selectView = mLineSelectColor;
				showColorDialog(true);
			}
		});
		
		mTextSelectColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectView = mTextSelectColor;
				showColorDialog(false);
			}
		});
		
		mPropertyEditDlg.setTitle(R.string.mark_input_property_data, R.drawable.ic_launcher);
		mPropertyEditDlg.setCustomView(llContent);
		
		mPropertyEditDlg.setLeftButton(R.string.btn_cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPropertyEditDlg.dismiss();
			}
		});
		
		mPropertyEditDlg.setRightButton(R.string.btn_confirm, R.color.dlg_btn_complete, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is stored unless a size was entered; otherwise a toast is shown and the
				// dialog stays open.
				if (!TextUtils.isEmpty(mEdSize.getText())) {
					String unitName = (String) spUnit.getSelectedItem();
					String propertyName = mEdName.getText().toString();
					int id = rgType.getCheckedRadioButtonId();
					// Each of the four preset radio buttons overwrites the typed name with a fixed
					// label; any other id keeps the typed text.
					switch (id) {
					case R.id.rb_property_length:
						propertyName = "长度";
						break;
					case R.id.rb_property_width:
						propertyName = "宽度";
						break;
					case R.id.rb_property_height:
						propertyName = "高度";
						break;
					case R.id.rb_property_thickness:
						propertyName = "厚度";
						break;
					default:
						break;
					}
					// Only the custom type rejects an empty name, returning before the mark or
					// entity is touched.
					if (rgType.getCheckedRadioButtonId() == R.id.rb_property_custom) {
						if (StringUtils.isStringEmpty(propertyName)) {
							ToastUtils.showToast(ImageActivity.this, "名称不能为空，请输入名称！");
							return;
						}
					}
					// The mark's label joins name, size and unit, for example name, two spaces,
					// size 12, a space, then the unit; the entity instead stores size and unit as
					// "12,unit".
					mImageView.setItemDrawIng(false, (propertyName + ":  " + mEdSize.getText().toString()+ " " + unitName), selectColor, textColor);
					PropertyEntity entity = new PropertyEntity();
					entity.title = propertyName;
					entity.property = mEdSize.getText().toString() + "," + spUnit.getSelectedItem();
					entity.source = Constants.IPropertyType.PROPERTY_TYPE_IMAGE;
					// Guard re-creates the list if it was cleared, so add never fails.
					if (mEntityList == null) {
						mEntityList = new ArrayList<PropertyEntity>();
					}
					mEntityList.add(entity);
					mPropertyEditDlg.dismiss();
				} else {
					Toast.makeText(ImageActivity.this, "尺寸不能为空，请输入数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mPropertyEditDlg.showMatchWidth();
	}
	
	/**
	 * isLine only chooses the title; the colour actually changed is decided by selectView at click
	 * time.
	 */
	private void showColorDialog(boolean isLine) {
		mColorListDlg = new CustmoDialog(ImageActivity.this);
		LinearLayout llContent = new LinearLayout(ImageActivity.this);
		View colorView = getLayoutInflater().inflate(R.layout.alert_dialog_color, null);
		ListView lvColor = (ListView) colorView.findViewById(R.id.lv_select_color);
		lvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectView == mLineSelectColor) {
					// The chosen palette entry is stored and mirrored on the swatch so the next
					// confirm uses it.
					selectColor = color[position];
					mLineSelectColor.setBackgroundColor(selectColor);
				} else {
					textColor = color[position];
					mTextSelectColor.setBackgroundColor(textColor);
				}
				mColorListDlg.dismiss();
			}
		});
		llContent.addView(colorView,mParams);
		lvColor.setAdapter(mAdapter);
		int resTitle = R.string.dlg_title_select_word_color;
		if (isLine) {
			resTitle = R.string.dlg_title_select_line_color;
		}
		mColorListDlg.setTitle(resTitle, R.drawable.ic_launcher);
		mColorListDlg.setCustomView(llContent);
		mColorListDlg.showDefaultSize();
	}
	
	/**
	 * Loading is asynchronous; the image view receives the bitmap only on successful completion,
	 * and failure or cancellation leaves it empty.
	 */
	private void loadImage() {
		path = getIntent().getStringExtra(IMAGE_PATH);
		ImageLoaderUtil.loadImageListener(new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				mImageView.setContentBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		}, ImageDownloader.Scheme.FILE.wrap(path),this);
	}

	@Override
	public void showMagnifierView(int pointX, int pointY, boolean isShow) {
		if (isShow) {
			// Invalidate before rebuilding the cache so the snapshot includes the latest drawn
			// marks.
			mImageView.setDrawingCacheEnabled(true);
			mImageView.invalidate();
			mImageView.buildDrawingCache();
			Bitmap bitmap = mImageView.getDrawingCache();
    		pvMagnifier.setVisibility(View.VISIBLE);
    		pvMagnifier.setBitmap(bitmap);
    		pvMagnifier.setMagnifierDisplayPosition(calculateMagnifierDisplayPosition(pointX, pointY,mImageView.getWidth(), mImageView.getHeight(),
    				mImageView.getLeft(),mImageView.getTop()));
    		pvMagnifier.setFingerPosition(pointX, pointY);
    		pvMagnifier.invalidate();
		} else {
    		pvMagnifier.setVisibility(View.GONE);
		}
	}
	
    /**
     * Places the magnifier at the centre of the quadrant diagonally opposite the finger so it is
     * not covered. Example: width 800, height 1200, left 0, top 0, touch (600, 900); 900 exceeds
     * 600 and 600 exceeds 400, so the result is (200, 300). The initial posX/posY copy is always
     * overwritten by one of the four branches.
     */
    private Point calculateMagnifierDisplayPosition(int posX, int posY, int width, int height,int left,int top) {
    	Point point = new Point();
    	point.x = posX;
    	point.y = posY;
    	if (posY > (height / 2 + top)) {
    		if (posX > (width / 2 + left)) {
    			point.x = width / 4 + left;
    			point.y = height / 4 +top;
    		} else {
    			point.x = width * 3 / 4+left;
    			point.y = height / 4 + top;
    		}
    	} else {
    		if (posX > (width / 2 + left)) {
    			point.x = width / 4 + left;
    			point.y = height * 3 / 4 + top;
    		} else {
    			point.x = width * 3 / 4 +left;
    			point.y = height * 3 / 4 + top;
    		}
    	}
    	return point;
    }

	@Override
	public void refreshListner(boolean isCanBindListner) {
		if (isCanBindListner) {
    		mImageView.setMagnifierShowListner(this);
		}
	}
	
	
	
	/**
	 * Lists the palette colours one swatch per row, reusing recycled rows through a ViewHolder
	 * stored as the view's tag.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return color.length;
		}

		@Override
		public Object getItem(int position) {
			return color[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_select_color, null);
				viewHolder = new ViewHolder();
				viewHolder.view = convertView.findViewById(R.id.view_color);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.view.setBackgroundColor(color[position]);
			return convertView;
		}
		
		class ViewHolder {
			View view;
		}
	}
	
	/**
	 * Opens the usage course screen on top of this one without finishing it.
	 */
	private void goSourseShow() {
		Intent mIntent = new Intent(this,CourseShowActivity.class);
		startActivity(mIntent);
	}
}
