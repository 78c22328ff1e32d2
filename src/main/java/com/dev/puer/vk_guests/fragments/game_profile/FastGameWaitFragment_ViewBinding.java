/*
 * Attaches the wait screen's views to a FastGameWaitFragment: the constructor looks up the "later"
 * button and six image views in the source view, then fills the fragment's three icon lists.
 * unbind undoes this once, clearing the lists and the button's click listener.
 */
package com.dev.puer.vk_guests.fragments.game_profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class FastGameWaitFragment_ViewBinding implements Unbinder {
    private FastGameWaitFragment target;

    /**
     * Kept only so unbind can remove the listener it set.
     */
    private View view1;

    public FastGameWaitFragment_ViewBinding(final FastGameWaitFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the binding in the error thrown when the id is absent from
        // source.
        view = Utils.findRequiredView(source, R.id.fast_game_wait_btn_later, "method 'stop'");
        view1 = view;
        // The debouncing listener drops repeat clicks that arrive before the first has been
        // handled, so stop() is not called twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.stop();
            }
        });
        target.mFemaleIcList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_female1, "field 'mFemaleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_female2, "field 'mFemaleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_female3, "field 'mFemaleIcList'", ImageView.class));
        target.mMaleIcList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_male1, "field 'mMaleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_male2, "field 'mMaleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_male3, "field 'mMaleIcList'", ImageView.class));
        // The same six views as the two lists above, males first: indices 0 to 2 are male and 3 to
        // 5 female.
        target.mPeopleIcList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_male1, "field 'mPeopleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_male2, "field 'mPeopleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_male3, "field 'mPeopleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_female1, "field 'mPeopleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_female2, "field 'mPeopleIcList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fast_game_wait_anim_dialog_female3, "field 'mPeopleIcList'", ImageView.class));
    }

    @Override
    public void unbind() {
        FastGameWaitFragment target = this.target;
        // A second unbind call lands here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFemaleIcList = null;
        target.mMaleIcList = null;
        target.mPeopleIcList = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        view1.setOnClickListener(null);
        view1 = null;
    }
}
