/*
 * Serializable holder of a uid, two member-state numbers and a guiGuiId, with setters returning
 * this for chaining; the long fields start at 0 and uid at null.
 */
package com.quavotia.guigui.user;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SampleUser implements Serializable {
  private String uid;
  private long memberState;
  private long freeMemberState;
  private long guiGuiId;

  public long getFreeMemberState() {
    return this.freeMemberState;
  }

  public long getGuiGuiId() {
    return this.guiGuiId;
  }

  public long getMemberState() {
    return this.memberState;
  }

  public String getUid() {
    return this.uid;
  }

  public SampleUser setFreeMemberState(long freeMemberState) {
    this.freeMemberState = freeMemberState;
    return this;
  }

  public SampleUser setGuiGuiId(long guiGuiId) {
    this.guiGuiId = guiGuiId;
    return this;
  }

  public SampleUser setMemberState(long memberState) {
    this.memberState = memberState;
    return this;
  }

  public SampleUser setUid(String uid) {
    this.uid = uid;
    return this;
  }
}
