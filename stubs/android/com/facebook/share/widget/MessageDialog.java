// Stands in for the Facebook share SDK's Messenger dialog (com.facebook.share.widget.MessageDialog;
// the SDK is not served here): Messenger sharing is unavailable, so canShow() answers false.
package com.facebook.share.widget;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public class MessageDialog extends ShareDialog {
  public MessageDialog(Activity activity) { super(activity); }

  public MessageDialog(Fragment fragment) { super(fragment); }
}
