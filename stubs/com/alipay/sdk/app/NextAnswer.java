/*
 * Part of the stand-in for Alipay's client SDK: the answer that a test has set for the next task
 * of one kind, taken once.
 */
package com.alipay.sdk.app;

final class NextAnswer<T> {
    private T answer;

    synchronized void set(T answer) {
        this.answer = answer;
    }

    synchronized T take() {
        T taken = answer;
        answer = null;
        return taken;
    }
}
