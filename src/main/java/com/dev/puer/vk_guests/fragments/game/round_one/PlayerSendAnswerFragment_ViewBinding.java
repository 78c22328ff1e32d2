/*
 * Wires PlayerSendAnswerFragment's annotated view fields and its send click to the inflated
 * layout, and undoes this on unbind. The constructor looks up each view by id, failing if one is
 * missing or of the wrong type, and keeps the send button so unbind can remove its listener.
 * unbind nulls the fields, which the fragment's text watcher guard checks.
 */
package com.dev.puer.vk_guests.fragments.game.round_one;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class PlayerSendAnswerFragment_ViewBinding implements Unbinder {
  private PlayerSendAnswerFragment target;

  private View sendAnswerView;

  public PlayerSendAnswerFragment_ViewBinding(final PlayerSendAnswerFragment target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.round_one_answer_player_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.round_one_answer_player_name, "field 'mUserName'", TextView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.round_one_answer_player_info, "field 'mUserInfo'", TextView.class);
    target.mGuestQuestion = Utils.findRequiredViewAsType(source, R.id.round_one_guest_question_content, "field 'mGuestQuestion'", TextView.class);
    target.mSelfAnswer = Utils.findRequiredViewAsType(source, R.id.round_one_self_answer_content, "field 'mSelfAnswer'", TextView.class);
    target.mEditAnswer = Utils.findRequiredViewAsType(source, R.id.round_one_answer_edit, "field 'mEditAnswer'", EditText.class);
    // The send button is looked up once as a plain View, then cast for the field and reused for
    // the click listener.
    view = Utils.findRequiredView(source, R.id.round_one_answer_send, "field 'mSendAnswer' and method 'sendAnswer'");
    target.mSendAnswer = Utils.castView(view, R.id.round_one_answer_send, "field 'mSendAnswer'", Button.class);
    sendAnswerView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so one tap calls
    // sendAnswer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendAnswer();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerSendAnswerFragment target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserName = null;
    target.mUserInfo = null;
    target.mGuestQuestion = null;
    target.mSelfAnswer = null;
    target.mEditAnswer = null;
    target.mSendAnswer = null;

    // Removes the listener so the button no longer calls into the fragment after unbinding.
    sendAnswerView.setOnClickListener(null);
    sendAnswerView = null;
  }
}
