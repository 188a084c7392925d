/*
 * Parcelable holder for both sides of a one-to-one chat, each side with an id, an avatar and a
 * nickname. IMUtils.singleChat passes it to ChatActivity as the "single_chat_params" Intent extra.
 */
package com.dorsarex.im;

import android.os.Parcel;
import android.os.Parcelable;

public class IMSingleChatParams implements Parcelable{

	public long mSenderMSUid;
	public String mSenderAvatar;
	public String mSenderNickName;

	/**
	 * Unlike the sender id, the receiver id is a String, so it is parcelled with writeString
	 * rather than writeLong.
	 */
	public String mReceiverMSUid;
	public String mReceiverAvatar;
	public String mReceiverNickName;

	public IMSingleChatParams() {
	}

	/**
	 * Copies all six fields from other, field by field.
	 */
	public IMSingleChatParams(IMSingleChatParams other) {
		mSenderMSUid = other.mSenderMSUid;
		mSenderAvatar = other.mSenderAvatar;
		mSenderNickName = other.mSenderNickName;

		mReceiverMSUid = other.mReceiverMSUid;
		mReceiverAvatar =  other.mReceiverAvatar;
		mReceiverNickName = other.mReceiverNickName;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * This must read in exactly the order and types that writeToParcel writes: one long, then five
	 * strings. Reordering either side shifts every later value.
	 */
	private IMSingleChatParams(Parcel in) {
		mSenderMSUid = in.readLong();
		mSenderAvatar = in.readString();
		mSenderNickName = in.readString();
		
		mReceiverMSUid = in.readString();
		mReceiverAvatar = in.readString();
		mReceiverNickName = in.readString();
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mSenderMSUid);
		dest.writeString(mSenderAvatar);
		dest.writeString(mSenderNickName);
		
		dest.writeString(mReceiverMSUid);
		dest.writeString(mReceiverAvatar);
		dest.writeString(mReceiverNickName);
	}
	
	public static final Creator<IMSingleChatParams> CREATOR = new Creator<IMSingleChatParams>() {
		public IMSingleChatParams createFromParcel(Parcel in) {
			return new IMSingleChatParams(in);
		}

		public IMSingleChatParams[] newArray(int size) {
			return new IMSingleChatParams[size];
		}
	};
}
