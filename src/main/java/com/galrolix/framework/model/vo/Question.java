/*
 * Quiz question whose category and label are fixed at construction, while answers accumulate
 * through addAnswer.
 */
package com.galrolix.framework.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Quiz question with its possible answers.
 */
public class Question {

    private final String category;
    private final String label;
    /**
     * Created empty and final; getAnswers returns this same list, so changes through it affect the
     * question, and answers keep the order they were added in.
     */
    private final List<Answer> answers = new ArrayList<Answer>();

    public Question(String category, String label) {
        this.category = category;
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void addAnswer(Answer answer) {
        answers.add(answer);
    }
}
