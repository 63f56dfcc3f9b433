/*
 * Reports an image upload's success, the resulting URL list, status code and error message.
 */
package com.telsavan.lyl.http;

import java.util.List;

public interface OnUploadImageListener extends OnAbstractListener{

    void onComplete(boolean succeed, List<String> mImageUrls, int statusCode,
                    String errorMessage);
}
