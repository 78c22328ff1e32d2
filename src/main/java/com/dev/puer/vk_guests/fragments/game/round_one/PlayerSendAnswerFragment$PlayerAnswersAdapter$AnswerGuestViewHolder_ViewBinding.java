/*
 * Binds the guest-answer view holder's text field to its layout and clears it again. The
 * constructor looks up the required TextView by id and stores it on the holder, and unbind drops
 * both the holder reference and that field.
 */
package com.dev.puer.vk_guests.fragments.game.round_one;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class PlayerSendAnswerFragment$PlayerAnswersAdapter$AnswerGuestViewHolder_ViewBinding implements Unbinder {
  private PlayerSendAnswerFragment.PlayerAnswersAdapter.AnswerGuestViewHolder target;

  public PlayerSendAnswerFragment$PlayerAnswersAdapter$AnswerGuestViewHolder_ViewBinding(
      PlayerSendAnswerFragment.PlayerAnswersAdapter.AnswerGuestViewHolder target, View source) {
    this.target = target;

    target.mGuestContent = Utils.findRequiredViewAsType(source, R.id.answer_guest_content, "field 'mGuestContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerSendAnswerFragment.PlayerAnswersAdapter.AnswerGuestViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuestContent = null;
  }
}
