/*
 * Builds the whole dialog in code from the options a Builder gathers, with no layout file. The
 * constructor reads the Builder fields once and stacks these parts into one vertical LinearLayout,
 * in this order: title, optional progress row, content text, single-choice list and button row.
 * Colors come from the chosen theme. Views are made only once, but the click listeners read the
 * Builder's callbacks at click time, so the Builder stays reachable from the dialog. Each click
 * runs the caller's callback on the UI thread before any dismiss.
 */
package com.eldero.android.platform.widget.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 简单的提示对话框：标题、内容、单选列表、取消/确定两个按钮；或等待框（progress：转圈或横条加内容文字）。
 * 界面用代码创建，不依赖布局文件。
 * 按钮点击先回调 ButtonCallback，再关闭对话框。
 */
public class MaterialDialog extends Dialog {

    /** 按钮回调，按需重写 */
    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /** 单选列表回调：选中一项时调用，返回 true 则关闭对话框 */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    protected MaterialDialog(final Builder b) {
        super(b.context);
        // Android rejects feature requests once content has been set, so this must come before
        // setContentView further down; without it the platform title bar would show above the
        // custom title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = b.context;
        // Only DARK switches palettes; LIGHT, the Builder's default, gets the light colors.
        boolean dark = b.theme == Theme.DARK;
        int bg = dark ? Color.parseColor("#303030") : Color.WHITE;
        int titleColor = dark ? Color.WHITE : Color.parseColor("#212121");
        int textColor = dark ? Color.parseColor("#DDDDDD") : Color.parseColor("#555555");
        int accent = dark ? Color.parseColor("#80CBC4") : Color.parseColor("#009688");
        // dp() rounds to the nearest pixel: at density 2.0, 24 dp gives 48 px; at 1.33, 24 × 1.33
        // + 0.5 = 32.42, which truncates to 32.
        int pad = dp(c, 24);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bg);
        // The bottom padding is only 8 dp because the button row adds its own 16 dp above the
        // buttons.
        root.setPadding(pad, pad, pad, dp(c, 8));

        if (b.title != null) {
            TextView title = new TextView(c);
            title.setText(b.title);
            title.setTextColor(titleColor);
            title.setTextSize(20);
            // With no title typeface the title falls back to the default bold face.
            title.setTypeface(b.titleTypeface != null ? b.titleTypeface : Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, dp(c, 12));
            root.addView(title);
        }
        // Content text goes into contentRow: without progress that is root itself, so the text
        // follows the title; with progress it shares a row with the bar.
        LinearLayout contentRow = root;
        if (b.progress) {
            // 等待框：进度条在内容文字左侧（横条样式时在上方）
            contentRow = new LinearLayout(c);
            // This flag is read whether or not the bar is indeterminate: the horizontal style
            // stacks the bar over the text, while the spinner sits to the left of the text.
            contentRow.setOrientation(b.progressHorizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            contentRow.setGravity(Gravity.CENTER_VERTICAL);
            ProgressBar bar = b.progressHorizontal
                    ? new ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal)
                    : new ProgressBar(c);
            bar.setIndeterminate(b.progressIndeterminate);
            // Only a determinate bar takes the maximum; an indeterminate one ignores progressMax.
            if (!b.progressIndeterminate) {
                bar.setMax(b.progressMax);
            }
            contentRow.addView(bar);
            root.addView(contentRow);
        }
        if (b.content != null) {
            TextView content = new TextView(c);
            content.setText(b.content);
            if (b.contentTypeface != null) content.setTypeface(b.contentTypeface);
            content.setTextColor(textColor);
            content.setTextSize(16);
            content.setLineSpacing(0, 1.2f);
            // The 16 dp left gap separates the text from a spinner beside it; text under a
            // horizontal bar needs none.
            if (b.progress && !b.progressHorizontal) {
                content.setPadding(dp(c, 16), 0, 0, 0);
            }
            contentRow.addView(content);
        }

        if (b.items != null) {
            // 单选列表：选中项用 widgetColor 标出
            RadioGroup group = new RadioGroup(c);
            // The default selectedIndex of -1 matches no i, so no item starts checked; an index
            // past the end also leaves all items unchecked.
            for (int i = 0; i < b.items.length; i++) {
                final RadioButton item = new RadioButton(c);
                // The index is copied into a final local so each anonymous listener captures its
                // own item's position.
                final int which = i;
                item.setText(b.items[i]);
                item.setTextColor(textColor);
                item.setChecked(i == b.selectedIndex);
                if (b.widgetColor != null) {
                    item.setButtonTintList(ColorStateList.valueOf(b.widgetColor));
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes only when a list callback exists and returns true;
                        // with no callback a tap just checks the item and the dialog stays open.
                        if (b.listCallback != null
                                && b.listCallback.onSelection(MaterialDialog.this, item, which, item.getText())) {
                            dismiss();
                        }
                    }
                });
                group.addView(item);
            }
            root.addView(group);
        }

        // The row is built in every case but is added only when it holds a button, so a dialog
        // with no button text gets no empty padded strip.
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(c, 16), 0, 0);
        // The negative button is added first; with END gravity both buttons sit at the right edge
        // and the positive one is rightmost.
        if (b.negativeText != null) {
            // A null negativeColor falls back to the theme's text color; the positive button
            // always takes the accent color.
            Button neg = button(c, b.negativeText, b.negativeColor != null ? b.negativeColor : textColor);
            neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so it still sees the dialog showing; with
                    // a null callback the button only closes the dialog.
                    if (b.callback != null) {
                        b.callback.onNegative(MaterialDialog.this);
                    }
                    dismiss();
                }
            });
            row.addView(neg);
        }
        if (b.positiveText != null) {
            Button pos = button(c, b.positiveText, accent);
            pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b.callback != null) {
                        b.callback.onPositive(MaterialDialog.this);
                    }
                    dismiss();
                }
            });
            row.addView(pos);
        }
        if (row.getChildCount() > 0) {
            root.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        Window w = getWindow();
        // Giving the window the same color as root keeps the window's default background from
        // showing around the content.
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(bg));
        }
        setCancelable(b.cancelable);
        // An outside tap cancels only when both flags are true, so cancelable(false) also blocks
        // it even while canceledOnTouchOutside keeps its default of true.
        setCanceledOnTouchOutside(b.cancelable && b.canceledOnTouchOutside);
    }

    /**
     * Makes a flat button: transparent background, colored text and a 64 dp minimum width.
     */
    private static Button button(Context c, CharSequence text, int color) {
        Button btn = new Button(c);
        btn.setText(text);
        btn.setTextColor(color);
        btn.setTextSize(15);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setMinWidth(dp(c, 64));
        return btn;
    }

    private static int dp(Context c, float dp) {
        // Adding 0.5 before the int cast rounds the value instead of truncating it.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Null fields mean the matching part is left out of the dialog. The defaults are the light
     * theme, a cancelable dialog and no preselected item.
     */
    public static class Builder {
        protected final Context context;
        protected Theme theme = Theme.LIGHT;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        /**
         * This is an Integer so that null can mean "unset" and the text color is used instead.
         */
        protected Integer negativeColor;
        protected ButtonCallback callback;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean progress;
        protected boolean progressIndeterminate;
        protected int progressMax;
        protected boolean progressHorizontal;
        protected CharSequence[] items;
        protected int selectedIndex = -1;
        protected ListCallbackSingleChoice listCallback;
        protected Integer widgetColor;
        protected Typeface titleTypeface;
        protected Typeface contentTypeface;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Either typeface may be null: the title then uses the default bold face and the content
         * keeps the TextView default.
         */
        public Builder typeface(Typeface title, Typeface content) {
            this.titleTypeface = title;
            this.contentTypeface = content;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(int titleRes) {
            // context.getText resolves the resource immediately and keeps any styling in the
            // string.
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            // Button text is taken only from a resource id; a button appears only once its text is
            // set.
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        /** 取消按钮文字颜色（颜色值，非资源 id） */
        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** 显示进度条：indeterminate 为转圈/不定进度，否则 max 为最大值 */
        public Builder progress(boolean indeterminate, int max) {
            // Any call turns the progress row on, even when max is 0.
            this.progress = true;
            this.progressIndeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        /** 不定进度时用横条（true）还是转圈（false） */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            this.progressHorizontal = horizontal;
            return this;
        }

        /** 选中标记的颜色（颜色资源 id） */
        public Builder widgetColorRes(int colorRes) {
            // The resource id is resolved into a color value now, so the context's resources must
            // be available at this call.
            this.widgetColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder items(int arrayRes) {
            // getTextArray keeps styled strings, so the list items can carry formatting.
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            // selectedIndex sets only the initial check; the callback receives whichever index is
            // tapped.
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            // Each call makes a new dialog from the current fields, so one Builder can produce
            // several dialogs.
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            // The shown dialog is returned so the caller can dismiss it later.
            dialog.show();
            return dialog;
        }
    }
}
