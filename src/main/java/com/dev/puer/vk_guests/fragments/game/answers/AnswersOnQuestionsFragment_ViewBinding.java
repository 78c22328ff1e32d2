/*
 * Populates the fragment's three header views and five three-element view lists from the inflated
 * layout, and unbind clears them all once. Each lookup throws if the id is absent or of the wrong
 * type. Every list is built in one, two, three order, matching the index that fillWithPlayers
 * uses.
 */
package com.dev.puer.vk_guests.fragments.game.answers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class AnswersOnQuestionsFragment_ViewBinding implements Unbinder {
  private AnswersOnQuestionsFragment target;

  /**
   * There is no single-argument constructor here; the caller passes the fragment's inflated view
   * as the source.
   */
  public AnswersOnQuestionsFragment_ViewBinding(AnswersOnQuestionsFragment target, View source) {
    this.target = target;

    // These three are the header views for the player whose answers are shown.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_name, "field 'mName'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_info, "field 'mInfo'", TextView.class);
    // listFilteringNull drops null entries, but the required lookups throw instead of yielding
    // null, so each list holds exactly three views.
    target.mPlayersAvatarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_one_avatar, "field 'mPlayersAvatarList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_two_avatar, "field 'mPlayersAvatarList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_three_avatar, "field 'mPlayersAvatarList'", ImageView.class));
    target.mPlayersNameList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_one_name, "field 'mPlayersNameList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_two_name, "field 'mPlayersNameList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_three_name, "field 'mPlayersNameList'", TextView.class));
    target.mPlayersInfoList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_one_info, "field 'mPlayersInfoList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_two_info, "field 'mPlayersInfoList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_three_info, "field 'mPlayersInfoList'", TextView.class));
    target.mPlayerQuestionsList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_one_question, "field 'mPlayerQuestionsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_two_question, "field 'mPlayerQuestionsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_three_question, "field 'mPlayerQuestionsList'", TextView.class));
    target.mPlayerAnswersList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_one_answer, "field 'mPlayerAnswersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_two_answer, "field 'mPlayerAnswersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.answers_on_questions_player_three_answer, "field 'mPlayerAnswersList'", TextView.class));
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are nulled, so a second unbind
    // throws rather than repeating the work.
    AnswersOnQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the views; the fragment triggers this from onDestroyView.
    target.mAvatar = null;
    target.mName = null;
    target.mInfo = null;
    target.mPlayersAvatarList = null;
    target.mPlayersNameList = null;
    target.mPlayersInfoList = null;
    target.mPlayerQuestionsList = null;
    target.mPlayerAnswersList = null;
  }
}
