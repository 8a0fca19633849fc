/*
 * Plain holder for one multiple-choice question, filled by Gson from the question bank JSON, which
 * sets the fields by name through reflection rather than through the setters. A JSON key must
 * therefore match a field name exactly, and renaming a field leaves it null after loading without
 * any error.
 */
package com.fx678.finace.m2003.model;

public class QuestionItem {
    int index;
    String question;
    String optionA;
    String optionB;
    String optionC;
    String optionD;
    /**
     * Compared with equals against the String tag of the chosen option button, so it must be
     * written exactly as that tag.
     */
    String answer;
    String analysis;
    String imageUrl;
    /**
     * Matched exactly and case-sensitively against the selected category list; a null category
     * never matches.
     */
    String category;
    String type;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
