/*
 * Opens a share dialog wrapping the given ShareAction, attaches a ShareResultCallback to receive
 * the outcome, and shows it on the fragment manager under the tag "SHARE_DIALOG".
 */
package app.ad.reward;

import androidx.fragment.app.FragmentManager;

import cn.buding.gumpert.umeng.dialog.ShareDialog;

import com.umeng.socialize.ShareAction;

import org.jetbrains.annotations.NotNull;

public final class ShareHelper {
   @NotNull
   public static final ShareHelper INSTANCE;

   public final void showShareDialog(@NotNull ShareAction shareAction, @NotNull FragmentManager fragmentManager) {
      (new ShareDialog(shareAction)).setShareCallBack(new ShareResultCallback()).show(fragmentManager, "SHARE_DIALOG");
   }

   static {
      INSTANCE = new ShareHelper();
   }
}
