/*
 * Subclasses IDPAdListener without overriding anything, so every ad callback keeps the base class
 * behavior.
 */
package app.draw;

import com.bytedance.sdk.dp.IDPAdListener;

public final class DrawAdListener extends IDPAdListener {
}
