/*
 * Callback pair: Success carries an id, fail a message.
 */
package com.callevo.common;

public interface QuestionnaireCallbackListener {
    void Success(String id);

    void fail(String msg);
}
