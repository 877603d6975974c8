// Stands in for the Facebook share SDK's share dialog (com.facebook.share.widget.ShareDialog; the
// SDK is not served here): sharing through Facebook is unavailable, so show() only says so.
package com.facebook.share.widget;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
  public enum Mode { AUTOMATIC }

  protected final Activity activity;

  public ShareDialog(Activity activity) { this.activity = activity; }

  public ShareDialog(Fragment fragment) { this(fragment.requireActivity()); }

  public boolean canShow(ShareLinkContent content) { return false; }

  public void show(ShareLinkContent content, Mode mode) {
    Toast.makeText(activity, "Facebook sharing unavailable", Toast.LENGTH_SHORT).show();
  }
}
