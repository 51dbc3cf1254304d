/*
 * Defines a protocol-buffer message with eight string fields, numbered 1 to 8, together with its
 * builder, a read interface shared by both, and the static schema objects the protobuf runtime
 * uses for reflection. A builder collects values through setters or by parsing wire bytes in its
 * mergeFrom loop, and buildPartial copies them into a new AndroidLog; build and buildParsed then
 * reject a message that is missing any of the eight fields. Each field is held as an Object that
 * is either a String or a UTF-8 ByteString, and a bit in bitField0_ records whether it was set.
 * The outer static initializer must finish before descriptors or accessor tables are used, because
 * the getDescriptor and internalGetFieldAccessorTable methods only read the statics it fills in.
 */
package com.torberio.game.proxy;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ProtoBufferLog {

	/**
	 * Private, so the class acts only as a namespace for the nested types and the static schema
	 * data.
	 */
	private ProtoBufferLog() {
	}

	/**
	 * Adds nothing to the given registry.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/**
	 * Message with eight string fields and no setters of its own; instances come from a Builder,
	 * from a parser, or from the shared default instance.
	 */
	public static final class AndroidLog extends GeneratedMessage implements
			ProtoBufferLog.AndroidLogOrBuilder {
		/**
		 * Shared empty message with no presence bit set; it is built in the static block further
		 * down.
		 */
		private static final ProtoBufferLog.AndroidLog defaultInstance;
		/**
		 * Presence bits run from bit 0 (value 1) for summary to bit 7 (value 128) for os. A getter
		 * still returns the stored value when its bit is clear, but writeTo, getSerializedSize and
		 * the builder's mergeFrom all skip that field.
		 */
		private int bitField0_;
		public static final int SUMMARY_FIELD_NUMBER = 1;
		/**
		 * Each of the eight value slots holds either a String or a ByteString, depending on
		 * whether text or wire bytes were last asked for; the getters swap the form in place.
		 */
		private Object summary_;
		public static final int DETAIL_FIELD_NUMBER = 2;
		private Object detail_;
		public static final int PRODUCTCODE_FIELD_NUMBER = 3;
		private Object productCode_;
		public static final int CHANNELCODE_FIELD_NUMBER = 4;
		private Object channelCode_;
		public static final int VERSIONCODE_FIELD_NUMBER = 5;
		private Object versionCode_;
		public static final int TIME_FIELD_NUMBER = 6;
		private Object time_;
		public static final int PHONEMODEL_FIELD_NUMBER = 7;
		private Object phoneModel_;
		public static final int OS_FIELD_NUMBER = 8;
		private Object os_;
		/**
		 * Cache for isInitialized: -1 means not yet computed, 0 means a field is missing, 1 means
		 * all eight are present.
		 */
		private byte memoizedIsInitialized;
		/**
		 * Cache for getSerializedSize; -1 means not yet computed, and once a size is stored it is
		 * returned as is.
		 */
		private int memoizedSerializedSize;
		private static final long serialVersionUID = 0L;
		/**
		 * Holds fields read from the wire under tags this class does not handle; writeTo emits
		 * them after the known fields.
		 */
		private UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		public static Descriptors.Descriptor getDescriptor() {
			return ProtoBufferLog.internal_static_com_torberio_android_AndroidLog_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoBufferLog.internal_static_com_torberio_android_AndroidLog_fieldAccessorTable;
		}

		public boolean hasSummary() {
			// Tests bit 0 (mask 0x1) for field 1; the other has methods test bits 1 through 7 the
			// same way, for example hasOs tests 0x80.
			return (this.bitField0_ & 0x1) == 1;
		}

		/**
		 * Returns the text, decoding stored wire bytes as UTF-8 when needed. The decoded String
		 * replaces the bytes only if they are valid UTF-8; otherwise the bytes are kept, so
		 * re-serialising writes them back unchanged and each call decodes them again.
		 */
		public String getSummary() {
			Object ref = this.summary_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.summary_ = s;
			}
			return s;
		}

		/**
		 * Returns the bytes used for serialising, encoding a stored String as UTF-8 once and
		 * caching the ByteString in its place; a later getSummary then decodes those bytes again.
		 */
		private ByteString getSummaryBytes() {
			Object ref = this.summary_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.summary_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasDetail() {
			return (this.bitField0_ & 0x2) == 2;
		}

		/**
		 * Same lazy conversion as getSummary, applied to field 2 under mask 0x2.
		 */
		public String getDetail() {
			Object ref = this.detail_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.detail_ = s;
			}
			return s;
		}

		private ByteString getDetailBytes() {
			Object ref = this.detail_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.detail_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasProductCode() {
			return (this.bitField0_ & 0x4) == 4;
		}

		public String getProductCode() {
			Object ref = this.productCode_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.productCode_ = s;
			}
			return s;
		}

		/**
		 * Caches the UTF-8 encoding of field 3 for writeTo and getSerializedSize.
		 */
		private ByteString getProductCodeBytes() {
			Object ref = this.productCode_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.productCode_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasChannelCode() {
			return (this.bitField0_ & 0x8) == 8;
		}

		public String getChannelCode() {
			Object ref = this.channelCode_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.channelCode_ = s;
			}
			return s;
		}

		private ByteString getChannelCodeBytes() {
			Object ref = this.channelCode_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.channelCode_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasVersionCode() {
			return (this.bitField0_ & 0x10) == 16;
		}

		public String getVersionCode() {
			Object ref = this.versionCode_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.versionCode_ = s;
			}
			return s;
		}

		private ByteString getVersionCodeBytes() {
			Object ref = this.versionCode_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.versionCode_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasTime() {
			return (this.bitField0_ & 0x20) == 32;
		}

		/**
		 * Same conversion as getSummary, for field 6 under mask 0x20.
		 */
		public String getTime() {
			Object ref = this.time_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.time_ = s;
			}
			return s;
		}

		private ByteString getTimeBytes() {
			Object ref = this.time_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.time_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasPhoneModel() {
			return (this.bitField0_ & 0x40) == 64;
		}

		public String getPhoneModel() {
			Object ref = this.phoneModel_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.phoneModel_ = s;
			}
			return s;
		}

		private ByteString getPhoneModelBytes() {
			Object ref = this.phoneModel_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.phoneModel_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasOs() {
			return (this.bitField0_ & 0x80) == 128;
		}

		public String getOs() {
			Object ref = this.os_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (Internal.isValidUtf8(bs)) {
				this.os_ = s;
			}
			return s;
		}

		/**
		 * Encodes field 8 once and keeps the ByteString, so size computation and writing share one
		 * encoding.
		 */
		private ByteString getOsBytes() {
			Object ref = this.os_;
			if ((ref instanceof String)) {
				ByteString b = ByteString
						.copyFromUtf8((String) ref);
				this.os_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Gives every field an empty string; the presence bits stay zero, so none of them counts
		 * as set.
		 */
		private void initFields() {
			this.summary_ = "";
			this.detail_ = "";
			this.productCode_ = "";
			this.channelCode_ = "";
			this.versionCode_ = "";
			this.time_ = "";
			this.phoneModel_ = "";
			this.os_ = "";
		}

		/**
		 * Takes over the builder's unknown fields; buildPartial copies the eight values and the
		 * presence bits in after this returns.
		 */
		private AndroidLog(ProtoBufferLog.AndroidLog.Builder builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
			this.memoizedIsInitialized = -1;

			this.memoizedSerializedSize = -1;
		}

		/**
		 * Only the default instance uses this constructor; the flag argument is ignored, and the
		 * value slots stay null until initFields runs.
		 */
		private AndroidLog(boolean noInit) {
			this.memoizedIsInitialized = -1;

			this.memoizedSerializedSize = -1;
		}

		public static ProtoBufferLog.AndroidLog getDefaultInstance() {
			return ProtoBufferLog.AndroidLog.defaultInstance;
		}

		public ProtoBufferLog.AndroidLog getDefaultInstanceForType() {
			return ProtoBufferLog.AndroidLog.defaultInstance;
		}

		/**
		 * Returns true only when all eight presence bits are set, checking in field order and
		 * stopping at the first missing one. The answer can be memoized because a built message
		 * has no setters. For example, bitField0_ = 0x7F (os missing) stores 0 and returns false.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;
			if (!(hasSummary())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!(hasDetail())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!(hasProductCode())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!(hasChannelCode())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!(hasVersionCode())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!(hasTime())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!(hasPhoneModel())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!(hasOs())) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes each present field as a length-delimited entry in field-number order, then the
		 * unknown fields.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			// Fills the size memo first; as a side effect each present field is converted to its
			// ByteString form, so the writes below reuse those cached bytes.
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeBytes(1, getSummaryBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, getDetailBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeBytes(3, getProductCodeBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeBytes(4, getChannelCodeBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeBytes(5, getVersionCodeBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeBytes(6, getTimeBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeBytes(7, getPhoneModelBytes());
			}
			if ((this.bitField0_ & 0x80) == 128) {
				output.writeBytes(8, getOsBytes());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * Adds up the encoded size of each present field plus the unknown fields, then memoizes
		 * the total. Each entry costs one tag byte, a varint length and the bytes themselves, so a
		 * summary of "abc" adds 1 + 1 + 3 = 5.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeBytesSize(1,
						getSummaryBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2,
						getDetailBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(3,
						getProductCodeBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4,
						getChannelCodeBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(5,
						getVersionCodeBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeBytesSize(6,
						getTimeBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeBytesSize(7,
						getPhoneModelBytes());
			}
			if ((this.bitField0_ & 0x80) == 128) {
				size += CodedOutputStream.computeBytesSize(8,
						getOsBytes());
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Hands Java serialisation to the replacement object supplied by the superclass.
		 */
		protected Object writeReplace()
				throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Each parseFrom overload merges the input into a fresh builder and calls buildParsed, so
		 * input missing any of the eight fields throws InvalidProtocolBufferException instead of
		 * returning a partial message.
		 */
		public static ProtoBufferLog.AndroidLog parseFrom(
				ByteString data) throws InvalidProtocolBufferException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(data)).buildParsed();
		}

		public static ProtoBufferLog.AndroidLog parseFrom(
				ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(data, extensionRegistry))
					.buildParsed();
		}

		public static ProtoBufferLog.AndroidLog parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(data)).buildParsed();
		}

		public static ProtoBufferLog.AndroidLog parseFrom(
				byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(data, extensionRegistry))
					.buildParsed();
		}

		public static ProtoBufferLog.AndroidLog parseFrom(InputStream input)
				throws IOException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(input)).buildParsed();
		}

		public static ProtoBufferLog.AndroidLog parseFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(input, extensionRegistry))
					.buildParsed();
		}

		/**
		 * Reads one length-prefixed message. Returns null when the stream ends before a message
		 * starts, which is how mergeDelimitedFrom reports end of input.
		 */
		public static ProtoBufferLog.AndroidLog parseDelimitedFrom(InputStream input)
				throws IOException {
			ProtoBufferLog.AndroidLog.Builder builder = ProtoBufferLog.AndroidLog
					.newBuilder();
			return (builder.mergeDelimitedFrom(input)) ? builder
					.buildParsed() : null;
		}

		public static ProtoBufferLog.AndroidLog parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			ProtoBufferLog.AndroidLog.Builder builder = ProtoBufferLog.AndroidLog
					.newBuilder();
			return (builder.mergeDelimitedFrom(input, extensionRegistry)) ? builder
					.buildParsed() : null;
		}

		public static ProtoBufferLog.AndroidLog parseFrom(
				CodedInputStream input) throws IOException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(input)).buildParsed();
		}

		public static ProtoBufferLog.AndroidLog parseFrom(
				CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return ((ProtoBufferLog.AndroidLog.Builder) ProtoBufferLog.AndroidLog
					.newBuilder().mergeFrom(input, extensionRegistry))
					.buildParsed();
		}

		/**
		 * Each call returns a new builder in which every field is empty and no presence bit is
		 * set.
		 */
		public static ProtoBufferLog.AndroidLog.Builder newBuilder() {
			return ProtoBufferLog.AndroidLog.Builder.create();
		}

		public ProtoBufferLog.AndroidLog.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Starts a builder that holds the prototype's present fields; fields absent from the
		 * prototype stay empty and unset.
		 */
		public static ProtoBufferLog.AndroidLog.Builder newBuilder(
				ProtoBufferLog.AndroidLog prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public ProtoBufferLog.AndroidLog.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Builder attached to a parent builder, for use by the protobuf runtime when this message
		 * sits inside another builder.
		 */
		protected ProtoBufferLog.AndroidLog.Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			ProtoBufferLog.AndroidLog.Builder builder = new ProtoBufferLog.AndroidLog.Builder(
					parent);
			return builder;
		}

		static {
			// The default instance bypasses the builder, so initFields must give its slots empty
			// strings; otherwise its getters would reach a null.
			defaultInstance = new ProtoBufferLog.AndroidLog(true);

			ProtoBufferLog.AndroidLog.defaultInstance.initFields();
		}

		/**
		 * Mutable counterpart of AndroidLog with its own presence bits and value slots; values
		 * start as empty strings so getters work before any setter is called.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<ProtoBufferLog.AndroidLog.Builder>
				implements ProtoBufferLog.AndroidLogOrBuilder {
			private int bitField0_;
			private Object summary_ = "";

			private Object detail_ = "";

			private Object productCode_ = "";

			private Object channelCode_ = "";

			private Object versionCode_ = "";

			private Object time_ = "";

			private Object phoneModel_ = "";

			private Object os_ = "";

			public static final Descriptors.Descriptor getDescriptor() {
				return ProtoBufferLog.internal_static_com_torberio_android_AndroidLog_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ProtoBufferLog.internal_static_com_torberio_android_AndroidLog_fieldAccessorTable;
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);

				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (ProtoBufferLog.AndroidLog.alwaysUseFieldBuilders)
					;
			}

			private static ProtoBufferLog.AndroidLog.Builder create() {
				return new ProtoBufferLog.AndroidLog.Builder();
			}

			/**
			 * Resets every field to empty and clears its bit. Each negative mask is the complement
			 * of one bit, for example -2 is ~0x1 and -129 is ~0x80, so 0xFF & -2 gives 0xFE.
			 */
			public ProtoBufferLog.AndroidLog.Builder clear() {
				super.clear();
				this.summary_ = "";
				this.bitField0_ &= -2;
				this.detail_ = "";
				this.bitField0_ &= -3;
				this.productCode_ = "";
				this.bitField0_ &= -5;
				this.channelCode_ = "";
				this.bitField0_ &= -9;
				this.versionCode_ = "";
				this.bitField0_ &= -17;
				this.time_ = "";
				this.bitField0_ &= -33;
				this.phoneModel_ = "";
				this.bitField0_ &= -65;
				this.os_ = "";
				this.bitField0_ &= -129;
				return this;
			}

			/**
			 * Copies through a partial build, so a builder that is missing fields can still be
			 * cloned; only fields whose bits are set carry over into the new builder.
			 */
			public ProtoBufferLog.AndroidLog.Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ProtoBufferLog.AndroidLog.getDescriptor();
			}

			public ProtoBufferLog.AndroidLog getDefaultInstanceForType() {
				return ProtoBufferLog.AndroidLog.getDefaultInstance();
			}

			/**
			 * Throws the unchecked exception from newUninitializedMessageException when any of the
			 * eight fields is unset; buildPartial returns the message without this check.
			 */
			public ProtoBufferLog.AndroidLog build() {
				ProtoBufferLog.AndroidLog result = buildPartial();
				if (!(result.isInitialized())) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Applies the same check as build, but rethrows as the checked
			 * InvalidProtocolBufferException that the parse methods declare.
			 */
			private ProtoBufferLog.AndroidLog buildParsed()
					throws InvalidProtocolBufferException {
				ProtoBufferLog.AndroidLog result = buildPartial();
				if (!(result.isInitialized())) {
					throw newUninitializedMessageException(result)
							.asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies all eight values whatever their bits, but sets a bit in the result only when
			 * it is set here, so an unset field keeps its value yet reads as absent. The result
			 * shares the String or ByteString objects, and both of those types are immutable.
			 */
			public ProtoBufferLog.AndroidLog buildPartial() {
				ProtoBufferLog.AndroidLog result = new ProtoBufferLog.AndroidLog(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.summary_ = this.summary_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.detail_ = this.detail_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.productCode_ = this.productCode_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.channelCode_ = this.channelCode_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.versionCode_ = this.versionCode_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 32;
				}
				result.time_ = this.time_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 64;
				}
				result.phoneModel_ = this.phoneModel_;
				if ((from_bitField0_ & 0x80) == 128) {
					to_bitField0_ |= 128;
				}
				result.os_ = this.os_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Uses the typed merge for another AndroidLog and otherwise falls back to the
			 * superclass's reflective merge.
			 */
			public ProtoBufferLog.AndroidLog.Builder mergeFrom(Message other) {
				if (other instanceof ProtoBufferLog.AndroidLog)
					return mergeFrom((ProtoBufferLog.AndroidLog) other);

				super.mergeFrom(other);
				return this;
			}

			/**
			 * Overwrites this builder's value with each field present in other and leaves the rest
			 * alone; the default instance has nothing present, so it returns at once. Unknown
			 * fields are merged rather than replaced.
			 */
			public ProtoBufferLog.AndroidLog.Builder mergeFrom(ProtoBufferLog.AndroidLog other) {
				if (other == ProtoBufferLog.AndroidLog.getDefaultInstance()) {
					return this;
				}
				if (other.hasSummary()) {
					setSummary(other.getSummary());
				}
				if (other.hasDetail()) {
					setDetail(other.getDetail());
				}
				if (other.hasProductCode()) {
					setProductCode(other.getProductCode());
				}
				if (other.hasChannelCode()) {
					setChannelCode(other.getChannelCode());
				}
				if (other.hasVersionCode()) {
					setVersionCode(other.getVersionCode());
				}
				if (other.hasTime()) {
					setTime(other.getTime());
				}
				if (other.hasPhoneModel()) {
					setPhoneModel(other.getPhoneModel());
				}
				if (other.hasOs()) {
					setOs(other.getOs());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Applies the same eight-field rule as the message, but without memoizing, since
			 * setters and clears can change the answer between calls.
			 */
			public final boolean isInitialized() {
				if (!(hasSummary())) {
					return false;
				}
				if (!(hasDetail())) {
					return false;
				}
				if (!(hasProductCode())) {
					return false;
				}
				if (!(hasChannelCode())) {
					return false;
				}
				if (!(hasVersionCode())) {
					return false;
				}
				if (!(hasTime())) {
					return false;
				}
				if (!(hasPhoneModel())) {
					return false;
				}
				if (!(hasOs())) {
					return false;
				}
				return true;
			}

			/**
			 * Reads tags until the input ends or an end-group tag appears, storing each known
			 * field's raw bytes and setting its bit. A tag is the field number shifted left three
			 * bits plus wire type 2 for length-delimited data, so field 1 gives 10 and field 8
			 * gives 66. A repeated tag overwrites the earlier value.
			 */
			public ProtoBufferLog.AndroidLog.Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Starts from the current unknown fields, so repeated merges keep what earlier
				// ones collected.
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet
						.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// Tag 0 means the input is exhausted.
					case 0:
						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					default:
						// Unhandled tags go into unknownFields; parseUnknownField returns false on
						// an end-group tag, which also ends this message.
						if (parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							continue;
						}
						this.setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					case 10:
						this.bitField0_ |= 1;
						// Kept as raw bytes; conversion to text waits until a getter asks for it.
						this.summary_ = input.readBytes();
						break;
					case 18:
						this.bitField0_ |= 2;
						this.detail_ = input.readBytes();
						break;
					case 26:
						this.bitField0_ |= 4;
						this.productCode_ = input.readBytes();

						break;
					case 34:
						this.bitField0_ |= 8;
						this.channelCode_ = input.readBytes();

						break;
					case 42:
						this.bitField0_ |= 16;
						this.versionCode_ = input.readBytes();

						break;
					case 50:
						this.bitField0_ |= 32;
						this.time_ = input.readBytes();

						break;
					case 58:
						this.bitField0_ |= 64;
						this.phoneModel_ = input.readBytes();

						break;
					case 66:
						this.bitField0_ |= 128;
						// Last case; control leaves the switch and the loop reads the next tag.
						this.os_ = input.readBytes();
					}
				}
			}

			public boolean hasSummary() {
				return ((this.bitField0_ & 0x1) == 1);
			}

			/**
			 * Decodes stored bytes as UTF-8 and always caches the String, without the validity
			 * check the message getter makes, so the original bytes are replaced by their decoded
			 * text.
			 */
			public String getSummary() {
				Object ref = this.summary_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.summary_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Rejects null with NullPointerException before touching the bit, so a failed call
			 * leaves the builder unchanged.
			 */
			public ProtoBufferLog.AndroidLog.Builder setSummary(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 1;
				this.summary_ = value;
				onChanged();
				return this;
			}

			/**
			 * Clears bit 0 and restores the default instance's empty value.
			 */
			public ProtoBufferLog.AndroidLog.Builder clearSummary() {
				this.bitField0_ &= -2;
				this.summary_ = ProtoBufferLog.AndroidLog.getDefaultInstance()
						.getSummary();
				onChanged();
				return this;
			}

			/**
			 * Package-private path that stores raw bytes as given, with no null or UTF-8 check; it
			 * sets the bit like setSummary but returns nothing.
			 */
			void setSummary(ByteString value) {
				this.bitField0_ |= 1;
				this.summary_ = value;
				onChanged();
			}

			public boolean hasDetail() {
				return ((this.bitField0_ & 0x2) == 2);
			}

			public String getDetail() {
				Object ref = this.detail_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.detail_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Sets bit 1, value 2, which build requires for field 2.
			 */
			public ProtoBufferLog.AndroidLog.Builder setDetail(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.detail_ = value;
				onChanged();
				return this;
			}

			public ProtoBufferLog.AndroidLog.Builder clearDetail() {
				this.bitField0_ &= -3;
				this.detail_ = ProtoBufferLog.AndroidLog.getDefaultInstance()
						.getDetail();
				onChanged();
				return this;
			}

			void setDetail(ByteString value) {
				this.bitField0_ |= 2;
				this.detail_ = value;
				onChanged();
			}

			public boolean hasProductCode() {
				return ((this.bitField0_ & 0x4) == 4);
			}

			public String getProductCode() {
				Object ref = this.productCode_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.productCode_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Sets bit 2, value 4, which build requires for field 3.
			 */
			public ProtoBufferLog.AndroidLog.Builder setProductCode(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 4;
				this.productCode_ = value;
				onChanged();
				return this;
			}

			public ProtoBufferLog.AndroidLog.Builder clearProductCode() {
				this.bitField0_ &= -5;
				this.productCode_ = ProtoBufferLog.AndroidLog
						.getDefaultInstance().getProductCode();
				onChanged();
				return this;
			}

			void setProductCode(ByteString value) {
				this.bitField0_ |= 4;
				this.productCode_ = value;
				onChanged();
			}

			public boolean hasChannelCode() {
				return ((this.bitField0_ & 0x8) == 8);
			}

			public String getChannelCode() {
				Object ref = this.channelCode_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.channelCode_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Sets bit 3, value 8, which build requires for field 4.
			 */
			public ProtoBufferLog.AndroidLog.Builder setChannelCode(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.channelCode_ = value;
				onChanged();
				return this;
			}

			public ProtoBufferLog.AndroidLog.Builder clearChannelCode() {
				this.bitField0_ &= -9;
				this.channelCode_ = ProtoBufferLog.AndroidLog
						.getDefaultInstance().getChannelCode();
				onChanged();
				return this;
			}

			void setChannelCode(ByteString value) {
				this.bitField0_ |= 8;
				this.channelCode_ = value;
				onChanged();
			}

			public boolean hasVersionCode() {
				return ((this.bitField0_ & 0x10) == 16);
			}

			public String getVersionCode() {
				Object ref = this.versionCode_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.versionCode_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Sets bit 4, value 16, which build requires for field 5.
			 */
			public ProtoBufferLog.AndroidLog.Builder setVersionCode(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 16;
				this.versionCode_ = value;
				onChanged();
				return this;
			}

			public ProtoBufferLog.AndroidLog.Builder clearVersionCode() {
				this.bitField0_ &= -17;
				this.versionCode_ = ProtoBufferLog.AndroidLog
						.getDefaultInstance().getVersionCode();
				onChanged();
				return this;
			}

			void setVersionCode(ByteString value) {
				this.bitField0_ |= 16;
				this.versionCode_ = value;
				onChanged();
			}

			public boolean hasTime() {
				return ((this.bitField0_ & 0x20) == 32);
			}

			public String getTime() {
				Object ref = this.time_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.time_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Sets bit 5, value 32, which build requires for field 6.
			 */
			public ProtoBufferLog.AndroidLog.Builder setTime(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 32;
				this.time_ = value;
				onChanged();
				return this;
			}

			public ProtoBufferLog.AndroidLog.Builder clearTime() {
				this.bitField0_ &= -33;
				this.time_ = ProtoBufferLog.AndroidLog.getDefaultInstance()
						.getTime();
				onChanged();
				return this;
			}

			void setTime(ByteString value) {
				this.bitField0_ |= 32;
				this.time_ = value;
				onChanged();
			}

			public boolean hasPhoneModel() {
				return ((this.bitField0_ & 0x40) == 64);
			}

			public String getPhoneModel() {
				Object ref = this.phoneModel_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.phoneModel_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Sets bit 6, value 64, which build requires for field 7.
			 */
			public ProtoBufferLog.AndroidLog.Builder setPhoneModel(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 64;
				this.phoneModel_ = value;
				onChanged();
				return this;
			}

			public ProtoBufferLog.AndroidLog.Builder clearPhoneModel() {
				this.bitField0_ &= -65;
				this.phoneModel_ = ProtoBufferLog.AndroidLog
						.getDefaultInstance().getPhoneModel();
				onChanged();
				return this;
			}

			void setPhoneModel(ByteString value) {
				this.bitField0_ |= 64;
				this.phoneModel_ = value;
				onChanged();
			}

			public boolean hasOs() {
				return ((this.bitField0_ & 0x80) == 128);
			}

			public String getOs() {
				Object ref = this.os_;
				if (!((ref instanceof String))) {
					String s = ((ByteString) ref).toStringUtf8();
					this.os_ = s;
					return s;
				}
				return (String) ref;
			}

			/**
			 * Sets bit 7, value 128, the highest presence bit in use, for field 8.
			 */
			public ProtoBufferLog.AndroidLog.Builder setOs(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 128;
				this.os_ = value;
				onChanged();
				return this;
			}

			/**
			 * The mask -129 is ~0x80, so only the os bit is cleared.
			 */
			public ProtoBufferLog.AndroidLog.Builder clearOs() {
				this.bitField0_ &= -129;
				this.os_ = ProtoBufferLog.AndroidLog.getDefaultInstance()
						.getOs();
				onChanged();
				return this;
			}

			void setOs(ByteString value) {
				this.bitField0_ |= 128;
				this.os_ = value;
				onChanged();
			}
		}
	}

	/**
	 * Read-only view shared by AndroidLog and its Builder, so code can query the presence and
	 * values of either one.
	 */
	public static abstract interface AndroidLogOrBuilder extends
			MessageOrBuilder {
		public abstract boolean hasSummary();

		public abstract String getSummary();

		public abstract boolean hasDetail();

		public abstract String getDetail();

		public abstract boolean hasProductCode();

		public abstract String getProductCode();

		public abstract boolean hasChannelCode();

		public abstract String getChannelCode();

		public abstract boolean hasVersionCode();

		public abstract String getVersionCode();

		public abstract boolean hasTime();

		public abstract String getTime();

		public abstract boolean hasPhoneModel();

		public abstract String getPhoneModel();

		public abstract boolean hasOs();

		public abstract String getOs();
	}

	/**
	 * Set once by the assigner in the static block below; the getDescriptor and
	 * internalGetFieldAccessorTable methods of both nested classes return these values.
	 */
	private static Descriptors.Descriptor internal_static_com_torberio_android_AndroidLog_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_torberio_android_AndroidLog_fieldAccessorTable;
	/**
	 * File-level descriptor, also filled in by the assigner and returned by getDescriptor.
	 */
	private static Descriptors.FileDescriptor descriptor;

	public static Descriptors.FileDescriptor getDescriptor() {
		return ProtoBufferLog.descriptor;
	}

	static {
		// Serialised schema data that the runtime parses into the file descriptor; the assigner
		// reads the message type at index 0 of the result.
		String[] descriptorData = {
				"\n\tmsg.proto\022\024com.torberio.android\"\232\001\n\nAndroid"
						+ "Log\022\017\n\007summary\030\001 \002(\t\022\016\n\006detail\030\002 \002(\t\022\023\n"
						+ "\013productCode\030\003 \002(\t\022\023\n\013channelCode\030\004 \002(\t\022"
						+ "\023\n\013versionCode\030\005 \002(\t\022\014\n\004time\030\006 \002(\t\022\022\n\nph"
						+ "oneModel\030\007 \002(\t\022\n\n\002os\030\010 \002(\tB*\n\030com.xinmei"
						+ "365.game.proxyB\016ProtoBufferLog" };
		// Called back once the file descriptor is built, to publish it and to derive the message
		// descriptor and its accessor table from it.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				ProtoBufferLog.descriptor = root;
				ProtoBufferLog.internal_static_com_torberio_android_AndroidLog_descriptor = (Descriptors.Descriptor) ProtoBufferLog
						.getDescriptor().getMessageTypes().get(0);
				// The names are matched by position to the message's fields and used to find the
				// has, get, set and clear methods by reflection, so they must follow field order
				// and match the method names.
				ProtoBufferLog.internal_static_com_torberio_android_AndroidLog_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						ProtoBufferLog.internal_static_com_torberio_android_AndroidLog_descriptor,
						new String[] { "Summary", "Detail", "ProductCode",
								"ChannelCode", "VersionCode", "Time",
								"PhoneModel", "Os" },
						ProtoBufferLog.AndroidLog.class,
						ProtoBufferLog.AndroidLog.Builder.class);
				// Returning null means no extensions are registered.
				return null;
			}
		};
		// Builds the file descriptor with no dependencies, then invokes the assigner.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[0], assigner);
	}
}
