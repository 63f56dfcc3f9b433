/*
 * Marks the record selection screen as its upload variant by returning true from isRecordUpload.
 */
package com.telsavan.lyl.activity.record;

/**
 * 保存到服务器：选择还没有保存到服务器的本地记录，上传图片后保存到服务器，本地记录记下服务器返回的id
 */
public class RecordListUploadActivity extends RecordListSelectActivity {

	@Override
	protected boolean isRecordUpload() {
		return true;
	}
}
