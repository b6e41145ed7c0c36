/*
 * Holds one problem row and makes it Parcelable: writeToParcel writes the nine fields, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them in the same sequence.
 * equals and hashCode look at id alone, so a problem held in a list or set still matches a freshly
 * loaded copy with different text or answers.
 */
package com.lin.majiabao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the problem table. Two entities with the same id are equal, so a selection keeps
 * matching the same problems after the list is reloaded.
 */
public class ProblemEntity implements Parcelable {

    public long id;
    public String title;
    public long index;
    public String type;
    public String rightAnswer;
    public String knowledgePoint;
    public String explain;
    public long examId;
    public String myAnswer;

    public ProblemEntity() {
    }

    /**
     * Longs and strings are read by position; a change in this order must be mirrored in
     * writeToParcel, or later fields receive the wrong values.
     */
    public ProblemEntity(Parcel in) {
        id = in.readLong();
        title = in.readString();
        index = in.readLong();
        type = in.readString();
        rightAnswer = in.readString();
        knowledgePoint = in.readString();
        explain = in.readString();
        examId = in.readLong();
        myAnswer = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getKnowledgePoint() {
        return knowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an object of a subclass never equals a
        // ProblemEntity.
        if (o == null || getClass() != o.getClass()) return false;
        // Only id is compared and title, answers and myAnswer are ignored; for example, an entity
        // with id 3 and title "old" equals the stored problem 3.
        return id == ((ProblemEntity) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps equal ids at
        // equal hashes; id 3 gives 3, and id 4294967297 gives 1 ^ 4294967297 = 4294967296, whose
        // low 32 bits make 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Written in the same order the Parcel constructor reads.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeLong(index);
        dest.writeString(type);
        dest.writeString(rightAnswer);
        dest.writeString(knowledgePoint);
        dest.writeString(explain);
        dest.writeLong(examId);
        dest.writeString(myAnswer);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild entities from a
     * Parcel.
     */
    public static final Parcelable.Creator<ProblemEntity> CREATOR = new Parcelable.Creator<ProblemEntity>() {
        @Override
        public ProblemEntity createFromParcel(Parcel in) {
            return new ProblemEntity(in);
        }

        @Override
        public ProblemEntity[] newArray(int size) {
            return new ProblemEntity[size];
        }
    };
}
