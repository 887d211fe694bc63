package com.eldero.android.platform.widget.fadingactionbar;

/**
 * Fades a title bar in over a header as a page scrolls. Only declared so far (AskGovListActivity
 * keeps a field of it); its builder comes with the screens that call it.
 */
public class FadingActionBarHelper {
}
