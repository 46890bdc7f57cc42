/*
 * Mutable pair of resource ids for one photo-check question, holding its text and its image. The
 * constructor takes the text id first and the image id second, the reverse of the field order.
 */
package me.zalvolin.app.domain.entities.scan;

public final class PhotoCheck {

  private int questionImageId;
  private int questionsTextId;

  public PhotoCheck(int questionText, int questionImage) {
    this.questionsTextId = questionText;
    this.questionImageId = questionImage;
  }

  public final int getQuestionImageId() {
    return questionImageId;
  }

  public final int getQuestionsTextId() {
    return questionsTextId;
  }

  public final void setQuestionImageId(int questionImageId) {
    this.questionImageId = questionImageId;
  }

  public final void setQuestionsTextId(int questionsTextId) {
    this.questionsTextId = questionsTextId;
  }
}
