/*
 * Empty Activity subclass that adds no behaviour to the platform Activity.
 */
package com.telsavan.lyl.sns.activity;

import android.app.Activity;

public class GetFromWXActivity extends Activity{
}
