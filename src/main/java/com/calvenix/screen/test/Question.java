/*
 * Holds one test question: its text, an image value, and the answers in the order addAnswer
 * received them, which getAnswers hands back as the same list.
 */
package com.calvenix.screen.test;

import java.util.ArrayList;
import java.util.List;

public class Question {
    String question;
    String question_img;
    /**
     * Starts empty rather than null, so addAnswer and getAnswers work before any answer exists.
     */
    List<Answer> answers = new ArrayList<>();

    public String getQuestion() {
        return this.question;
    }

    public String getQuestion_img() {
        return this.question_img;
    }

    public List<Answer> getAnswers() {
        return this.answers;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_img(String question_img) {
        this.question_img = question_img;
    }

    public void addAnswer(Answer answer) {
        this.answers.add(answer);
    }
}
