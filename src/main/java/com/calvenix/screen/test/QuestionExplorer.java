/*
 * Holds the list of questions that a JSON response maps to, filled whole through the setter or one
 * at a time.
 */
package com.calvenix.screen.test;

import java.util.LinkedList;
import java.util.List;

public class QuestionExplorer {
    List<Question> All_questions;

    public void setAll_questions(List<Question> all_questions) {
        this.All_questions = all_questions;
    }

    public List<Question> getAll_questions() {
        return this.All_questions;
    }

    public void addQuestion(Question q) {
        // The list starts null, so the first add creates a LinkedList.
        if (this.All_questions == null) {
            this.All_questions = new LinkedList<>();
        }
        this.All_questions.add(q);
    }
}
