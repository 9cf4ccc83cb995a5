package com.callevo.activity;

import android.os.Bundle;

/**
 * The questionnaire page; its submit call (JavascriptSubmitQuestionnaire) tells the game and
 * closes it.
 */
public class FyQuestionnaireActivity extends FyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebPage();
    }
}
