/*
 * A Robolectric shadow of WebView that records each script native code evaluates in the page, so
 * tests can wait for particular messages. webView searches the activity's window depth-first for
 * the page's WebView. next takes scripts off the front of the shared list until one carries the
 * key.
 */
package testsupport;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The game page's side: keeps every message native code sends to the page, in order. */
@Implements(WebView.class)
public class GamePage extends ShadowWebView {
    /**
     * The list is static and shared by every WebView; nothing in this class clears it, so
     * unconsumed messages stay until next removes them.
     */
    public static final List<String> received = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Locking is needed because next removes entries on the test thread while scripts may be
        // evaluated on other threads.
        synchronized (received) {
            received.add(script);
        }
        // The call passes on to the parent shadow so its normal handling stays intact.
        super.evaluateJavascript(script, callback);
    }

    /** The game page's WebView in the activity's window. */
    public static WebView webView(android.app.Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * The search is depth-first in child order and returns the first WebView it meets, or null if
     * there is none.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the next message with this key and returns it (earlier ones are dropped). */
    public static String next(String key) {
        final String[] found = new String[1];
        Wait.until(() -> {
            synchronized (received) {
                while (!received.isEmpty()) {
                    String script = received.remove(0);
                    // A script matches when it contains the quoted key followed by a comma, as in
                    // a call whose first argument is "login". Non-matching scripts are removed and
                    // lost to later calls.
                    if (script.contains("(\"" + key + "\",")) {
                        found[0] = script;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
