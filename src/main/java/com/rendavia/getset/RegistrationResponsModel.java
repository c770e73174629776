/*
 * Gson model for a registration or user-profile reply, extending ErrorStatus. It holds the server
 * message, error flag, profile text fields, counters, email list and follow flags, each read and
 * written through plain accessors. Gson fills the fields by name, and many accessors use different
 * names from their fields.
 */
package com.rendavia.getset;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public  class RegistrationResponsModel extends ErrorStatus {

  /**
   * Gson fills this from the JSON key "response", not from the field name.
   */
  @SerializedName("response") String registrationresponse;
  int id;
  String username;
  String image;
  boolean error;
  int nooffollowers;
  int nooffollowing;
  int noofposts;
  String phone;
  String location;
  String privacy;
  String notifications;
  String gender;
  String biodata;
  /**
   * The JSON must supply an array of strings under "email"; a single string will not fill this
   * list.
   */
  List<String> email;
  int badge;
  boolean follow;
  boolean follower;

  /**
   * Returns this class's own error field, filled from the "error" key.
   */
  public boolean getError() {
    return error;
  }

  public void setError(boolean error) {
    this.error = error;
  }

  public String getRegistrationresponse() {
    return registrationresponse;
  }

  public void setRegistrationresponse(String registrationresponse) {
    this.registrationresponse = registrationresponse;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getUserImageUrl() {
    return image;
  }

  public void setUserImageUrl(String image) {
    this.image = image;
  }

  public int getNoOfFollowers() {
    return nooffollowers;
  }

  public void setNoOfFollowers(int nooffollowers) {
    this.nooffollowers = nooffollowers;
  }

  public int getNoOfFollowing() {
    return nooffollowing;
  }

  public void setNoOfFollowing(int nooffollowing) {
    this.nooffollowing = nooffollowing;
  }

  public int getNoOfPosts() {
    return noofposts;
  }

  public void setNoOfPosts(int noofposts) {
    this.noofposts = noofposts;
  }

  public String getPhoneNo() {
    return phone;
  }

  public void setPhoneNo(String phone) {
    this.phone = phone;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getTopicPrivacyState() {
    return privacy;
  }

  public void setTopicPrivacyState(String privacy) {
    this.privacy = privacy;
  }

  public String getNotificationPrivacyState() {
    return notifications;
  }

  public void setNotificationPrivacyState(String notifications) {
    this.notifications = notifications;
  }

  public String getGenderType() {
    return gender;
  }

  public void setGenderType(String gender) {
    this.gender = gender;
  }

  public String getBioData() {
    return biodata;
  }

  public void setBioData(String biodata) {
    this.biodata = biodata;
  }

  public List<String> getEmailAddress() {
    return email;
  }
  /**
   * Stores the given list reference as it is, so later changes to that list show through this
   * getter.
   */
  public void setEmailAddress(List<String> data){
    email = data;
  }

  /**
   * An int read from "badge"; the code gives no meaning to particular values.
   */
  public int getVerifiedBadge() {
    return badge;
  }

  public void setVerifiedBadge(int badge) {
    this.badge = badge;
  }

  public boolean getFollowingStatus() {
    return follow;
  }

  public void setFollowingStatus(boolean follow) {
    this.follow = follow;
  }

  public boolean getFollowerStatus() {
    return follower;
  }

  public void setFollowerStatus(boolean follower) {
    this.follower = follower;
  }

}
