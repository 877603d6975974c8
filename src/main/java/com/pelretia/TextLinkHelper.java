/*
 * Colours the first occurrence of highlight inside text and, when url is non-empty, makes it
 * clickable so that it calls AppLauncher.launchApp with the activity and url; the styled text is
 * then set on the TextView.
 */
package com.pelretia;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextLinkHelper {

  /**
   * 高亮显示部分文本
   *
   * @param textview  控件
   * @param text      总的文本
   * @param highlight 高亮显示的文本
   * @param url       链接地址
   * @param color     字体颜色
   */
  public static void setClickableLink(
      final Activity activity,
      TextView textview,
      String text,
      String highlight,
      final String url,
      String color){

    final SpannableStringBuilder style = new SpannableStringBuilder();

    style.append(text);
    // Quoting makes highlight match literally, so regex characters match as written; only the
    // first match gets styled.
    Matcher matcher = Pattern.compile(Pattern.quote(highlight)).matcher(text);
    if (matcher.find()) {
      if (!TextUtils.isEmpty(url)) {
        style.setSpan(new ClickableSpan() {
          @Override
          public void onClick(View widget) {
            AppLauncher.launchApp(activity, url);
          }
        }, matcher.start(), matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(style);
      }
      // color must be a string Color.parseColor accepts, such as "#FF0000"; otherwise it throws
      // IllegalArgumentException.
      style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(), matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
      textview.setMovementMethod(LinkMovementMethod.getInstance());
    }
    textview.setText(style);
  }
}
