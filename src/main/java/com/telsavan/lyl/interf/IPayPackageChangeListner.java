/*
 * Callback that receives a PayPackageEntity together with an isFree flag when a package change is
 * reported.
 */
package com.telsavan.lyl.interf;

import com.telsavan.lyl.entity.PayPackageEntity;

public interface IPayPackageChangeListner {
	public void onPackageChange(PayPackageEntity data,boolean isFree);
}
