/*
 * Builder collects the title, icon, body and button settings, and create() turns them into a white
 * card with rounded corners. The card stacks a title row, a body, an optional line and a button
 * row, and its width is the screen's width less a margin. The body is the caller's view if one is
 * set; otherwise the item list, then the message, and if none of these is set the body is hidden.
 * makeButton builds every button and every item and gives each one its listener call followed by
 * dismiss. Builder keeps the buttons of the last created dialog, so the colour setters can still
 * change them after create().
 */
package com.pelvolin.haohuo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

/**
 * The app's dialog: an optional icon and title, a caller's view, a list of items or a message as
 * the body, and up to two buttons (negative on the left, positive on the right). Its views are
 * built in code. A button or an item calls its listener and then closes the dialog.
 */
public class CustomDialog extends Dialog {

    /**
     * create() always passes R.style.MyDialog as the theme.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        /**
         * The value 0 means unset for both fields: create() then uses black and 18sp, so a colour
         * of exactly 0 falls back to black.
         */
        private int titleColor;
        private int titleSize;
        /**
         * Even when this is true, the title row appears only if a title or an icon is set.
         */
        private boolean titleVisible = true;
        private int iconId;
        private String message;
        /**
         * Used only for a message body, not for a view or an item list.
         */
        private int messageGravity = Gravity.CENTER;
        private View contentView;
        private String[] items;
        private DialogInterface.OnClickListener itemsListener;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        private boolean showBtnLine = true;
        /**
         * create() assigns these buttons, and each later create() replaces them. They stay null
         * before create() and for a button that was not requested.
         */
        private TextView positiveButton;
        private TextView negativeButton;
        private int positiveColor;
        private int negativeColor;

        public Builder(Context context) {
            this.context = context;
            // These are the defaults: the app colour for the positive button and grey for the
            // negative one.
            positiveColor = context.getResources().getColor(R.color.common_app);
            negativeColor = context.getResources().getColor(R.color.common_grey_66);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitleVisible(boolean visible) {
            this.titleVisible = visible;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * The size is in sp.
         */
        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /**
         * The view replaces the message as the body of the dialog.
         */
        public Builder setView(View view) {
            // This view takes precedence over setItems and setMessage when more than one is set.
            this.contentView = view;
            return this;
        }

        /**
         * A list of choices as the body; a tap calls the listener with the item's index and closes
         * the dialog.
         */
        public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Shows or hides the line between the body and the buttons.
         */
        public void setShow_btn_line(boolean show) {
            this.showBtnLine = show;
        }

        /**
         * May also be called after create(); the created button is recoloured at once.
         */
        public void seTPositiveButtonColor(int color) {
            positiveColor = color;
            if (positiveButton != null) {
                positiveButton.setTextColor(color);
            }
        }

        public void seTNegativeButtonColor(int color) {
            negativeColor = color;
            if (negativeButton != null) {
                negativeButton.setTextColor(color);
            }
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            // Must run before setContentView, because Android rejects window features once content
            // has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = Utils.dip2px(context, 16);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(Utils.dip2px(context, 6));
            root.setBackgroundDrawable(bg);

            // With only an icon set, the row still gets a TextView, and its text is empty.
            if (titleVisible && (title != null || iconId != 0)) {
                LinearLayout titleRow = new LinearLayout(context);
                titleRow.setGravity(Gravity.CENTER_VERTICAL);
                titleRow.setPadding(pad, pad, pad, 0);
                if (iconId != 0) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(iconId);
                    icon.setPadding(0, 0, Utils.dip2px(context, 8), 0);
                    titleRow.addView(icon);
                }
                TextView titleView = new TextView(context);
                titleView.setText(title);
                // For example, size 0 gives 18sp and setTitleSize(20) gives 20sp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize > 0 ? titleSize : 18);
                titleView.setTextColor(titleColor != 0 ? titleColor : Color.BLACK);
                titleRow.addView(titleView);
                root.addView(titleRow);
            }

            FrameLayout body = new FrameLayout(context);
            if (contentView != null) {
                body.addView(contentView);
            } else if (items != null) {
                LinearLayout list = new LinearLayout(context);
                list.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < items.length; i++) {
                    // The index i is passed as which, so tapping the third item calls the listener
                    // with 2.
                    TextView item = makeButton(dialog, items[i], context.getResources().getColor(R.color.common_grey_4a),
                            itemsListener, i);
                    item.setGravity(Gravity.CENTER_VERTICAL);
                    item.setPadding(pad, 0, pad, 0);
                    list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            Utils.dip2px(context, 48)));
                }
                body.addView(list);
            } else if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageView.setTextColor(context.getResources().getColor(R.color.common_grey_4a));
                messageView.setGravity(messageGravity);
                messageView.setPadding(pad, pad + pad / 2, pad, pad + pad / 2);
                body.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Hiding an empty body puts the buttons straight under the title.
                body.setVisibility(View.GONE);
            }
            // Weight 1 gives the body any height the root has beyond its other rows.
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            // Without button text there is neither a line nor a button row.
            if (positiveText != null || negativeText != null) {
                int lineColor = context.getResources().getColor(R.color.common_line);
                // showBtnLine removes only this horizontal line; the vertical divider between two
                // buttons stays.
                if (showBtnLine) {
                    View line = new View(context);
                    line.setBackgroundColor(lineColor);
                    root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                LinearLayout buttons = new LinearLayout(context);
                if (negativeText != null) {
                    negativeButton = makeButton(dialog, negativeText, negativeColor, negativeListener,
                            DialogInterface.BUTTON_NEGATIVE);
                    // Width 0 with weight 1 splits the row equally between the shown buttons; a
                    // single button spans the whole row.
                    buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, Utils.dip2px(context, 48), 1));
                }
                if (positiveText != null) {
                    // The divider appears only when both buttons exist, between the negative
                    // button on the left and the positive one on the right.
                    if (negativeText != null) {
                        View divider = new View(context);
                        divider.setBackgroundColor(lineColor);
                        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    positiveButton = makeButton(dialog, positiveText, positiveColor, positiveListener,
                            DialogInterface.BUTTON_POSITIVE);
                    buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, Utils.dip2px(context, 48), 1));
                }
                root.addView(buttons);
            }

            // Leaves 26dp on each side of the screen, as the dialog-styled JPDialogActivity does.
            int width = context.getResources().getDisplayMetrics().widthPixels - Utils.dip2px(context, 26) * 2;
            // For example, if dip2px(26) is 78 px, a 1080 px wide screen gives a width of 1080 −
            // 156 = 924 px.
            dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private TextView makeButton(final CustomDialog dialog, String text, int color,
                                    final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(color);
            button.setGravity(Gravity.CENTER);
            StateListDrawable states = new StateListDrawable();
            // The first state that matches wins, and the empty set matches every state, so the
            // pressed entry has to come first.
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffeeeeee));
            states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            button.setBackgroundDrawable(states);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // which is an item's index or BUTTON_NEGATIVE or BUTTON_POSITIVE.
                        listener.onClick(dialog, which);
                    }
                    // Dismiss runs even without a listener, so a button with a null listener
                    // simply closes the dialog.
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
