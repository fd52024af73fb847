/*
 * Guide config holding a file version string. Its UpdateInfo entries are equal when both package
 * name and version code match, with null names equal, and hash consistently, so they can be
 * deduplicated.
 */
package mobi.android.base;

import java.util.Objects;

public class GuideConfigBean {
    public String file_ver;

    public static class UpdateInfo {
        public String packageName;
        public int versionCode;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof UpdateInfo)) {
                return false;
            }
            UpdateInfo other = (UpdateInfo) o;
            return versionCode == other.versionCode && Objects.equals(packageName, other.packageName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(packageName, versionCode);
        }
    }
}
