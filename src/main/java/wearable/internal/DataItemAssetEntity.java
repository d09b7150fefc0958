/*
 * Copies the id and data item key out of another DataItemAsset into a fixed snapshot. Because the
 * values are already copied, freeze returns this same instance and isDataValid always answers
 * true.
 */
package wearable.internal;

import com.google.android.gms.wearable.DataItemAsset;

/**
 * Data wrapper around a data item asset.
 */
public final class DataItemAssetEntity implements DataItemAsset {
  private final String entityId;
  private final String entityKey;

  public DataItemAssetEntity(DataItemAsset dataItemAsset) {
    this.entityId = dataItemAsset.getId();
    this.entityKey = dataItemAsset.getDataItemKey();
  }

  @Override
  public final String getDataItemKey() {
    return this.entityKey;
  }

  @Override
  public final DataItemAsset freeze() {
    return this;
  }

  @Override
  public final boolean isDataValid() {
    return true;
  }

  @Override
  public final String getId() {
    return this.entityId;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("DataItemAssetEntity[");
    sb.append("@");
    // The hex hash code tells instances apart in logs.
    sb.append(Integer.toHexString(hashCode()));
    // A null id prints as noid, for example DataItemAssetEntity[@1a2b,noid, key=k]; otherwise the
    // id follows a comma.
    if (this.entityId == null) {
      sb.append(",noid");
    } else {
      sb.append(",");
      sb.append(this.entityId);
    }
    sb.append(", key=");
    sb.append(this.entityKey);
    sb.append("]");
    return sb.toString();
  }
}
