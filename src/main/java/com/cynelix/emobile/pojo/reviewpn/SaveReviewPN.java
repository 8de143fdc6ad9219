package com.cynelix.emobile.pojo.reviewpn;

/**
 * Save result for a progress-note review. All four values are strings, including encounterId,
 * although ReviewPN keeps EncounterId as an int. Code moving between the two must convert.
 */
public class SaveReviewPN {

  public String assignedStatus;
  public String coAssignOrReviewedStatus;
  public String encounterId;
  public String lockStatus;
  /**
   * @return the assignedStatus
   */
  public String getAssignedStatus() {
    return assignedStatus;
  }
  /**
   * @return the coAssignOrReviewedStatus
   */
  public String getCoAssignOrReviewedStatus() {
    return coAssignOrReviewedStatus;
  }
  /**
   * @return the encounterId
   */
  public String getEncounterId() {
    return encounterId;
  }
  /**
   * @return the lockStatus
   */
  public String getLockStatus() {
    return lockStatus;
  }
  /**
   * @param assignedStatus the assignedStatus to set
   */
  public void setAssignedStatus(String assignedStatus) {
    this.assignedStatus = assignedStatus;
  }
  /**
   * @param coAssignOrReviewedStatus the coAssignOrReviewedStatus to set
   */
  public void setCoAssignOrReviewedStatus(String coAssignOrReviewedStatus) {
    this.coAssignOrReviewedStatus = coAssignOrReviewedStatus;
  }
  /**
   * @param encounterId the encounterId to set
   */
  public void setEncounterId(String encounterId) {
    this.encounterId = encounterId;
  }
  /**
   * @param lockStatus the lockStatus to set
   */
  public void setLockStatus(String lockStatus) {
    this.lockStatus = lockStatus;
  }

}
