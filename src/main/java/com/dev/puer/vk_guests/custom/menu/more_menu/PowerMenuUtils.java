/*
 * Builds a two-entry popup menu with icons and titles, and supplies the adapter that draws and
 * highlights its rows. getCustomDialogPowerMenu loads both icons and titles from resources and
 * wraps them in IconPowerMenuItem objects. It hands them to CustomPowerMenu with IconMenuAdapter
 * and passes the caller's click and dismiss listeners through unchanged. The adapter keeps the
 * selection in each item's flag: setSelectedPosition rewrites the flags and getView reads them to
 * choose active or inactive colours and the pressed icon. A touch on a row shows pressed feedback
 * at once, and on release it reverts only for rows that are not selected.
 */
package com.dev.puer.vk_guests.custom.menu.more_menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.dev.puer.vk_guests.R;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.MenuBaseAdapter;
import com.skydoves.powermenu.OnDismissedListener;
import com.skydoves.powermenu.OnMenuItemClickListener;

import java.util.Arrays;

public final class PowerMenuUtils {
    /**
     * Returns a built menu, and the caller decides when to show it. Items are listed pr first and
     * love second. getSelectedIcon relies on that order, mapping index 0 to the pressed pr icon
     * and index 1 to the pressed love icon.
     */
    public static CustomPowerMenu getCustomDialogPowerMenu(
            Context context,
            LifecycleOwner owner,
            OnMenuItemClickListener onMenuItemClickListener,
            OnDismissedListener onDismissedListener) {

        Drawable prIcon = ContextCompat.getDrawable(context, R.drawable.ic_action_pr);
        String prTitle = context.getResources().getString(R.string.more_menu_item_pr);

        Drawable loveIcon = ContextCompat.getDrawable(context, R.drawable.ic_action_love);
        String loveTitle = context.getResources().getString(R.string.more_menu_item_love);

        return new CustomPowerMenu.Builder<>(context, new IconMenuAdapter())
            .addItemList(
                Arrays.asList(
                    new IconPowerMenuItem(prIcon, prTitle, false),
                    new IconPowerMenuItem(loveIcon, loveTitle, false)
                )
            ).setAnimation(MenuAnimation.SHOWUP_BOTTOM_RIGHT)
            .setLifecycleOwner(owner)
            .setShowBackground(false)
            .setMenuRadius(7f)
            .setMenuShadow(7f)
            .setOnMenuItemClickListener(onMenuItemClickListener)
            .setOnDismissListener(onDismissedListener)
            .build();
    }

    /**
     * The context used for resources is captured from the parent in getView, so getSelectedIcon
     * and the touch listener only work after at least one row has been bound.
     */
    private static class IconMenuAdapter extends MenuBaseAdapter<IconPowerMenuItem> {

        private Context mContext;

        /**
         * Marks one item as selected: every flag is cleared and only the one whose index equals
         * position is set, so an out-of-range position leaves none selected. notifyDataSetChanged
         * then has the rows rebound, so getView repaints them from the new flags.
         */
        @Override
        public void setSelectedPosition(int position) {
            super.setSelectedPosition(position);
            for (int i=0 ; i<getItemList().size(); i++) {
                IconPowerMenuItem item = (IconPowerMenuItem) getItem(i);
                item.setSelect(false);
                if (i == position) item.setSelect(true);
            }
            notifyDataSetChanged();
        }

        /**
         * Icon, title and colours are reset from the item on every bind, because a recycled row
         * may still show another item's selected look. Selected rows get the pressed icon and
         * active colours, and the others get the item's own icon with inactive colours.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            mContext = parent.getContext();
            IconPowerMenuItem item = (IconPowerMenuItem) getItem(index);

            // The touch listener is attached only when a row is first inflated. Reused rows keep
            // it, so it reads the row's current index from the tag set on every bind below.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.more_menu_item, parent, false);

                // background change
                final TransitionDrawable trans = new TransitionDrawable(new ColorDrawable[]{
                        new ColorDrawable(mContext.getResources().getColor(R.color.more_menu_item_inactive_bgColor)),
                        new ColorDrawable(mContext.getResources().getColor(R.color.more_menu_item_active_bgColor))
                });
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ImageView icon = v.findViewById(R.id.more_menu_item_ic);
                        int position = (int) v.getTag(R.id.more_menu_item_ic);
                        IconPowerMenuItem current = (IconPowerMenuItem) getItem(position);

                        // On press the row shows the active text colour and the pressed icon at
                        // once, whether or not it is selected, and its background fades in over
                        // 290 ms.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            TextView title = v.findViewById(R.id.more_menu_item_title);
                            title.setTextColor(mContext.getResources().getColor(R.color.more_menu_item_active_textColor));

                            v.setBackground(trans);
                            trans.startTransition(290);
                            icon.setImageDrawable(getSelectedIcon(position));
                        } else if (
                                !current.isSelect &&
                                        (event.getAction() == MotionEvent.ACTION_UP ||
                                                event.getAction() == MotionEvent.ACTION_CANCEL)
                        ) {
                            // On release or cancel only unselected rows revert, so a selected row
                            // keeps the active look that getView also draws for it.
                            v.setBackgroundColor(mContext.getResources().getColor(R.color.more_menu_item_inactive_bgColor));

                            TextView title = v.findViewById(R.id.more_menu_item_title);
                            title.setTextColor(mContext.getResources().getColor(R.color.more_menu_item_inactive_textColor));

                            icon.setImageDrawable(current.getIcon());
                        }

                        // Returning false leaves the event unconsumed, so the view's other touch
                        // and click handling still receives it.
                        return false;
                    }
                });
            }

            view.setTag(R.id.more_menu_item_ic, index);
            View itemLayout = view.findViewById(R.id.more_menu_item_layout);
            TextView title = view.findViewById(R.id.more_menu_item_title);
            ImageView icon = view.findViewById(R.id.more_menu_item_ic);
            icon.setImageDrawable(item.getIcon());
            title.setText(item.getTitle());

            if (item.isSelect) {
                icon.setImageDrawable(getSelectedIcon(index));
                itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.more_menu_item_active_bgColor));
                title.setTextColor(mContext.getResources().getColor(R.color.more_menu_item_active_textColor));
            } else {
                itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.more_menu_item_inactive_bgColor));
                title.setTextColor(mContext.getResources().getColor(R.color.more_menu_item_inactive_textColor));
            }

            return super.getView(index, view, parent);
        }

        /**
         * Index 1 gives the pressed love icon; 0 and any other index give the pressed pr icon.
         */
        private Drawable getSelectedIcon(int index) {
            Drawable selectedIcon;

            switch (index) {
                case 1: selectedIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_action_love_pressed); break;
                case 0: selectedIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_action_pr_pressed); break;

                default:
                    selectedIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_action_pr_pressed);
            }

            return selectedIcon;
        }
    }

    /**
     * The selection flag is read and rewritten by the adapter, and both entries here start with it
     * false.
     */
    public static class IconPowerMenuItem {

        private Drawable icon;
        private String title;
        private boolean isSelect;
        IconPowerMenuItem(Drawable icon, String title, boolean isSelect) {
            this.icon = icon;
            this.title = title;
            this.isSelect = isSelect;
        }
        Drawable getIcon() {
            return this.icon;
        }
        public String getTitle() {
            return this.title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
