/*
 * Holds one login response: a list of DataEntity records plus an int Flag and a String Msg, in the
 * same shape as Address. Each Login.DataEntity carries many String fields with plain accessors,
 * and no value is checked or converted. The class only stores what its setters receive, so any
 * meaning of Flag or of a record's contents is decided by callers.
 */
package com.talmetix.school.demain;

import java.util.List;

public class Login {
    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataEntity> Data;
    /**
     * Reads 0 until setFlag is called.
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

    /**
     * A different type from Address.DataEntity despite the same simple name, so code using both
     * must qualify them; being non-static, each instance needs an enclosing Login.
     */
    public class DataEntity {

        /**
         * Field declarations and accessors are interleaved; for example, getFdtmSysDate just below
         * reads a field declared much further down, which Java allows.
         */
        private String fchrEmployee;
        private String fchrEmployeeName;
        private String fdtmLogin;

        public String getFdtmSysDate() {
            return fdtmSysDate;
        }

        public void setFdtmSysDate(String fdtmSysDate) {
            this.fdtmSysDate = fdtmSysDate;
        }

        private String fchrDepartmentName;
        private String fchrDepartmentID;
        private String fchrMobilePhone;
        private String fchrAddress;
        /**
         * usertoken is stored and returned exactly as given, with no trimming or null check.
         */
        private String usertoken;

        public String getFdtmSysTime() {
            return fdtmSysTime;
        }

        public void setFdtmSysTime(String fdtmSysTime) {
            this.fdtmSysTime = fdtmSysTime;
        }
        public String getFchrCarInfoID() {
            return fchrCarInfoID;
        }

        public void setFchrCarInfoID(String fchrCarInfoID) {
            this.fchrCarInfoID = fchrCarInfoID;
        }
        /**
         * Declared after its accessors above; still an ordinary instance field.
         */
        private String fchrCarInfoID;
        private String fchrLessonName;






        /**
         * fchrFullStudents is a String, so reading it as a number is left to callers.
         */
        private String fchrFullStudents;
        private String fchrReleaseCarID;
        private String fchrEdition;
        private String fchrLink;

        public String getFchrLink() {
            return fchrLink;
        }

        public void setFchrLink(String fchrLink) {
            this.fchrLink = fchrLink;
        }

        public String getFchrEdition() {
            return fchrEdition;
        }

        public void setFchrEdition(String fchrEdition) {
            this.fchrEdition = fchrEdition;
        }

        public String getFchrReleaseCarID() {
            return fchrReleaseCarID;
        }

        public void setFchrReleaseCarID(String fchrReleaseCarID) {
            this.fchrReleaseCarID = fchrReleaseCarID;
        }

        public String getFchrFullStudents() {
            return fchrFullStudents;
        }

        public void setFchrFullStudents(String fchrFullStudents) {
            this.fchrFullStudents = fchrFullStudents;
        }

        public String getFchrLessonName() {
            return fchrLessonName;
        }

        public void setFchrLessonName(String fchrLessonName) {
            this.fchrLessonName = fchrLessonName;
        }

        public String getFchrTrainingSessionConName() {
            return fchrTrainingSessionConName;
        }

        public void setFchrTrainingSessionConName(String fchrTrainingSessionConName) {
            this.fchrTrainingSessionConName = fchrTrainingSessionConName;
        }

        private String fchrTrainingSessionConName;

        public String getFchrCoachName() {
            return fchrCoachName;
        }

        public void setFchrCoachName(String fchrCoachName) {
            this.fchrCoachName = fchrCoachName;
        }

        private String fchrCoachName;
        public String getFchrCoachID() {
            return fchrCoachID;
        }

        public void setFchrCoachID(String fchrCoachID) {
            this.fchrCoachID = fchrCoachID;
        }

        private String fchrCoachID;
        /**
         * flotLongitude and flotLatitude are Strings, so no numeric parse or range check happens
         * here.
         */
        public String getFlotLongitude() {
            return flotLongitude;
        }

        public void setFlotLongitude(String flotLongitude) {
            this.flotLongitude = flotLongitude;
        }

        private String flotLongitude;
        /**
         * fdtmSysTime and fdtmSysDate are two separate fields read by the accessors near the top
         * of this class.
         */
        private String fdtmSysTime;
        private String fdtmSysDate;

        public String getFchrServiceUrlEmp() {
            return fchrServiceUrlEmp;
        }

        public void setFchrServiceUrlEmp(String fchrServiceUrlEmp) {
            this.fchrServiceUrlEmp = fchrServiceUrlEmp;
        }

        /**
         * fchrServiceUrlEmp, fchrApiUrl and fchrApiUrlEmp are independent fields; nothing here
         * derives one from another.
         */
        private String fchrServiceUrlEmp;

        public String getFlotLatitude() {
            return flotLatitude;
        }

        public void setFlotLatitude(String flotLatitude) {
            this.flotLatitude = flotLatitude;
        }

        private String flotLatitude;
        /**
         * fchrOrgCode is unrelated to Global's fchrOrgeCode as far as these classes go; neither
         * copies into the other.
         */
        private String fchrOrgCode;
        private String fchrOrgName;
        private String fchrApiUrl;

        public String getFchrOrgCode() {
            return fchrOrgCode;
        }

        public void setFchrOrgCode(String fchrOrgCode) {
            this.fchrOrgCode = fchrOrgCode;
        }

        public String getFchrOrgName() {
            return fchrOrgName;
        }

        public void setFchrOrgName(String fchrOrgName) {
            this.fchrOrgName = fchrOrgName;
        }

        public String getFchrApiUrl() {
            return fchrApiUrl;
        }

        public void setFchrApiUrl(String fchrApiUrl) {
            this.fchrApiUrl = fchrApiUrl;
        }

        public String getFchrApiUrlEmp() {
            return fchrApiUrlEmp;
        }

        public void setFchrApiUrlEmp(String fchrApiUrlEmp) {
            this.fchrApiUrlEmp = fchrApiUrlEmp;
        }

        /**
         * fchrOrgName2 keeps its own value; setting fchrOrgName leaves it unchanged.
         */
        public String getFchrOrgName2() {
            return fchrOrgName2;
        }

        public void setFchrOrgName2(String fchrOrgName2) {
            this.fchrOrgName2 = fchrOrgName2;
        }

        private String fchrApiUrlEmp;
        private String fchrOrgName2;

        public String getUsertoken() {
            return usertoken;
        }

        public void setUsertoken(String usertoken) {
            this.usertoken = usertoken;
        }

        public String getFdtmIncome() {
            return fdtmIncome;
        }

        public void setFdtmIncome(String fdtmIncome) {
            this.fdtmIncome = fdtmIncome;
        }

        /**
         * Raw text like the other fdtm fields; no date handling happens here.
         */
        private String fdtmIncome;
        public String getFchrMobilePhone() {
            return fchrMobilePhone;
        }

        public void setFchrMobilePhone(String fchrMobilePhone) {
            this.fchrMobilePhone = fchrMobilePhone;
        }

        public String getFchrAddress() {
            return fchrAddress;
        }

        public void setFchrAddress(String fchrAddress) {
            this.fchrAddress = fchrAddress;
        }



        /**
         * Setters for the five fields declared at the top of DataEntity are grouped here, with
         * their getters right after.
         */
        public void setFchrEmployee(String fchrEmployee) {
            this.fchrEmployee = fchrEmployee;
        }

        public void setFchrDepartmentName(String fchrDepartmentName) {
            this.fchrDepartmentName = fchrDepartmentName;
        }

        public void setFdtmLogin(String fdtmLogin) {
            this.fdtmLogin = fdtmLogin;
        }

        public void setFchrEmployeeName(String fchrEmployeeName) {
            this.fchrEmployeeName = fchrEmployeeName;
        }

        public void setFchrDepartmentID(String fchrDepartmentID) {
            this.fchrDepartmentID = fchrDepartmentID;
        }

        /**
         * Each returns the value last passed to its setter, or null if that setter never ran.
         */
        public String getFchrEmployee() {
            return fchrEmployee;
        }

        public String getFchrDepartmentName() {
            return fchrDepartmentName;
        }

        public String getFdtmLogin() {
            return fdtmLogin;
        }

        public String getFchrEmployeeName() {
            return fchrEmployeeName;
        }

        public String getFchrDepartmentID() {
            return fchrDepartmentID;
        }
    }
}
