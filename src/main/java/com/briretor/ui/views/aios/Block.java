/*
 * Callback type with one method holding code to run in order.
 */
package com.briretor.ui.views.aios;

public interface Block {

    /**
     * 实现者在此编写需要依次执行的代码
     * 
     */
    void codes();
}
