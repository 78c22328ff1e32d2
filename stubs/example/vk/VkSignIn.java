/*
 * Stand-in for VK's sign-in page (https://oauth.vk.com/authorize), which cannot be reached here.
 * VKSdk.login starts the SDK's VKServiceActivity, whose sign-in dialog (VKOpenAuthDialog) loads that
 * page in its WebView (id copyUrl). The user's choice on the page is answered the way VK answers it:
 * a redirect to the page's redirect_uri, handed to the dialog's WebViewClient, carrying a token for
 * the data file's account (allow) or VK's access_denied error (cancel). The SDK then stores the
 * token and returns the activity result to the app.
 */
package example.vk;

import android.net.Uri;
import android.webkit.WebView;

public final class VkSignIn {

    private VkSignIn() {
    }

    /** The user allows the app: a token for the data file's account that never expires. */
    public static void allow(WebView page) {
        redirect(page, "access_token=" + VkData.token() + "&expires_in=0&user_id=" + VkData.accountId());
    }

    /** The user cancels the sign-in. */
    public static void cancel(WebView page) {
        redirect(page, "error=access_denied&error_reason=user_denied"
                + "&error_description=User%20denied%20your%20request");
    }

    private static void redirect(WebView page, String answer) {
        Uri asked = page.getUrl() == null ? Uri.EMPTY : Uri.parse(page.getUrl());
        if (!"oauth.vk.com".equals(asked.getHost()) || !"/authorize".equals(asked.getPath())
                || !"token".equals(asked.getQueryParameter("response_type"))) {
            throw new IllegalStateException("not VK's sign-in page: " + asked);
        }
        page.getWebViewClient().shouldOverrideUrlLoading(page, asked.getQueryParameter("redirect_uri") + "#" + answer);
    }
}
