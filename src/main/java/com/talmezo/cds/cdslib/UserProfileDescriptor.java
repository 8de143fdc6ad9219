/*
 * A profile descriptor created with no arguments through UserProfileDescriptor_. Native setters
 * then fill in the profile and recognizer ids, the specialty, two separate channel values, the
 * major version and the description.
 */
package com.talmezo.cds.cdslib;

/**
 * CDS Profile Descriptor.
 * 
 * 
 */
public class UserProfileDescriptor extends Service {

  public UserProfileDescriptor(long ptr) {
    super(ptr);
  }

  public native static long UserProfileDescriptor_();

  public UserProfileDescriptor() {
    super(UserProfileDescriptor_());
  }

  public native ObjectId getUserProfileId();

  /**
   * Pairs with getUserProfileId, even though its name has no Id suffix.
   */
  public native void setUserProfile(ObjectId userProfileId);

  public native ObjectId getRecognizerServiceId();

  public native void setRecognizerServiceId(ObjectId recognizerServiceId);

  public native CodedValue getSpecialty();

  public native void setSpecialty(CodedValue specialty);

  public native CodedValue getChannel();

  public native void setChannel(CodedValue channel);

  /**
   * Kept separate from getChannel and setChannel, though both pairs carry a CodedValue.
   */
  public native CodedValue getProfileChannel();

  public native void setProfileChannel(CodedValue channel);

  public native int getMajorVersion();

  public native void setMajorVersion(int majorVersion);

  public native String getDescription();

  public native void setDescription(String description);
}
