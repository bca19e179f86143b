/*
 * Describes one SDK. FieldSpec fields a1–a6 hold encoded copies used for serialization, and the
 * plain fields hold decoded values. The builder constructor fills the encoded fields from the
 * plain ones. The getters work the other way, lazily decoding an encoded field when its plain
 * field is empty and caching the result. Only build() enforces that the package list is non-null.
 */
package app.collect;

import android.text.TextUtils;

@ClassKey(key = "a")
public final class SdkPackage {

	@FieldSpec(key = "a1", type = 6)
	public String encodedSdkId;

	@FieldSpec(key = "a2", type = 6)
	public String encodedAppName;

	@FieldSpec(key = "a4", type = 6)
	public String encodedPackages;

	@FieldSpec(key = "a5", type = 6)
	public String encodedType;

	@FieldSpec(key = "a6", type = 2)
	public int formatVersion = 1;

	public String sdkId;

	public String appName;

	public String type;

	public String channel;

	public String appId;

	public String[] sdkPackages = null;

	public SdkPackage(SdkPackageBuilder builder) {
		this.appId = builder.appId;
		this.appName = builder.appName;
		this.sdkId = builder.sdkId;
		this.channel = builder.channel;
		this.formatVersion = 1;
		this.type = "standard";
		this.sdkPackages = builder.sdkPackages;
		this.encodedSdkId = CodecUtil.encode(this.sdkId);
		this.encodedAppName = CodecUtil.encode(this.appName);
		CodecUtil.encode(this.channel);
		String sdkPacks = null;
		if (null != this.sdkPackages) {
			try {
				StringBuilder sb = new StringBuilder();
				for (String p : this.sdkPackages) {
					// Joins with a trailing separator: {"a.b","c.d"} becomes "a.b;c.d;".
					// getSdkPackages later splits on ";", which drops the trailing empty piece and
					// restores both names.
					sb.append(p).append(";");
				}
				sdkPacks = sb.toString();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		this.encodedPackages = CodecUtil.encode(sdkPacks);
		this.encodedType = CodecUtil.encode(this.type);
	}

	/**
	 * Leaves all plain fields unset, so the getters fall back to decoding the encoded fields.
	 */
	public SdkPackage() {
	}

	public final String getSdkId() {
		if (TextUtils.isEmpty(sdkId) && !TextUtils.isEmpty(encodedSdkId)) {
			sdkId = CodecUtil.decode(encodedSdkId);
		}
		return sdkId;
	}

	public final String getAppName() {
		if (TextUtils.isEmpty(appName) && !TextUtils.isEmpty(encodedAppName)) {
			appName = CodecUtil.decode(encodedAppName);
		}
		return appName;
	}

	public final String getType() {
		if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(encodedType)) {
			type = CodecUtil.decode(encodedType);
		}
		// An empty stored type and an empty decoded type both default to "standard".
		if (TextUtils.isEmpty(type)) {
			type = "standard";
		}
		return type;
	}

	public final String[] getSdkPackages() {
		if (null == sdkPackages || sdkPackages.length == 0) {
			if (!TextUtils.isEmpty(encodedPackages)) {
				String packages = CodecUtil.decode(encodedPackages);
				String[] split = null;
				try {
					split = packages.split(";");
				} catch (Throwable t) {
					t.printStackTrace();
				}
				sdkPackages = split;
			}
		}
		// Returns a copy, so callers cannot mutate the cached array. null becomes an empty array.
		return null == sdkPackages ? new String[0] : sdkPackages.clone();
	}

	@Override
	public final boolean equals(Object o) {
		if (null == o)
			return false;
		if (o == this) {
			return true;
		} else if (this.getClass() == o.getClass()) {
			try {
				// Equality uses sdkId, appId and appName only. A null field on this object throws,
				// the exception is caught, and the result is false.
				if (sdkId.equals(((SdkPackage) o).sdkId) && appId.equals(((SdkPackage) o).appId)
						&& appName.equals(((SdkPackage) o).appName)) {
					return true;
				}
			} catch (Throwable t) {

			}

		}
		return false;
	}

	public static final class SdkPackageBuilder {

		public String sdkId;

		public String appName;

		public String channel;

		public String[] sdkPackages = null;

		public String appId;

		public final SdkPackageBuilder withSdkPackages(String[] sdkPackages) {
			// Stores a copy of the array. A null argument throws NullPointerException here, before
			// build() can check it.
			this.sdkPackages = sdkPackages.clone();
			return this;
		}

		public final SdkPackage build() throws ConfigException {
			if (null == sdkPackages) {
				throw new ConfigException("sdk packages is null");
			}
			return new SdkPackage(this);
		}

		public SdkPackageBuilder(String appId, String sdkId, String channel) {
			this.sdkId = sdkId;
			// appName starts equal to sdkId; the builder has no separate setter for it.
			this.appName = sdkId;
			this.channel = channel;
			this.appId = appId;
		}
	}
}
