/*
 * Holds one choice of a quiz question: its text or, for picture choices, an image path, plus a
 * flag marking the correct choice, which stays false unless set.
 */
package com.calvenix.screen.test;

public class Answer {
    String answer;
    String answer_image;
    boolean is_answer;

    public String getAnswer() {
        return this.answer;
    }

    public boolean isIs_answer() {
        return this.is_answer;
    }

    public String getAnswer_image() {
        return this.answer_image;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswer_image(String answer_image) {
        this.answer_image = answer_image;
    }

    public void setIs_answer(boolean is_answer) {
        this.is_answer = is_answer;
    }
}
