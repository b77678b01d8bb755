/*
 * Carries a list of rows with a status flag and a message. Each DataEntity row holds string IDs,
 * names and a status, whose meanings are given in its field comments. Each accessor only reads or
 * writes a single field, with no checks. DataEntity is an inner, non-static class, so a row needs
 * an enclosing Work instance to be created.
 */
package com.talmetix.school.demain;

import java.util.List;

public class Work {

    /**
     * Null until setData runs, and setData stores the caller's list itself, so edits to that list
     * are visible through getData.
     */
    private List<DataEntity> Data;
    /**
     * An int defaults to 0 when never set, so a fresh Work reads Flag 0 rather than an absent
     * value.
     */
    private int Flag;
    private String Msg;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }
    public void setFlag(int Flag) {
        this.Flag = Flag;
    }
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public int getFlag() {
        return Flag;
    }

    public String getMsg() {
        return Msg;
    }

    public class DataEntity {

        /**
         * IDs are strings, so an empty string and null are distinct states the caller must tell
         * apart.
         */
        private  String fchrDatingCarID; //	约车维护ID
        private  String fchrLessonName; //	约车月份
        private  String fchrStudentID; //	学员GUID
        private  String fchrStudentName; //	学员姓名
        private  String fchrIDCardNO; //	身份证号

        private  String fchrTrainingSessionConID; //	段GUID
        private  String fchrTrainingSessionConName; //	段名称
        /**
         * The status is free text and nothing here restricts it to a set of values, so callers
         * must compare it with equals.
         */
        private  String fchrSignStatus; //	签到状态

        public String getFchrDatingCarID() {
            return fchrDatingCarID;
        }

        public void setFchrDatingCarID(String fchrDatingCarID) {
            this.fchrDatingCarID = fchrDatingCarID;
        }

        public String getFchrLessonName() {
            return fchrLessonName;
        }

        public void setFchrLessonName(String fchrLessonName) {
            this.fchrLessonName = fchrLessonName;
        }

        public String getFchrStudentID() {
            return fchrStudentID;
        }

        public void setFchrStudentID(String fchrStudentID) {
            this.fchrStudentID = fchrStudentID;
        }

        public String getFchrStudentName() {
            return fchrStudentName;
        }

        public void setFchrStudentName(String fchrStudentName) {
            this.fchrStudentName = fchrStudentName;
        }

        public String getFchrIDCardNO() {
            return fchrIDCardNO;
        }

        public void setFchrIDCardNO(String fchrIDCardNO) {
            this.fchrIDCardNO = fchrIDCardNO;
        }

        public String getFchrTrainingSessionConID() {
            return fchrTrainingSessionConID;
        }

        public void setFchrTrainingSessionConID(String fchrTrainingSessionConID) {
            this.fchrTrainingSessionConID = fchrTrainingSessionConID;
        }

        public String getFchrTrainingSessionConName() {
            return fchrTrainingSessionConName;
        }

        public void setFchrTrainingSessionConName(String fchrTrainingSessionConName) {
            this.fchrTrainingSessionConName = fchrTrainingSessionConName;
        }

        public String getFchrSignStatus() {
            return fchrSignStatus;
        }

        public void setFchrSignStatus(String fchrSignStatus) {
            this.fchrSignStatus = fchrSignStatus;
        }
    }

}
