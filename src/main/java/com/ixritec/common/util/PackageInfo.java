/*
 * Keeps a saved list of known packages, each an id paired with a package name, and reports the ids
 * of those actually installed on the device. savePackages writes the list to preferences.
 * getPackageIds reads it back and matches it against the package manager's installed applications.
 * getPackagesIdsArray joins those ids with commas.
 */
package com.ixritec.common.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixritec.common.gui.IxriTecApplication;
import com.ixritec.common.util.preferences.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Данные об установленном приложении.
 */
public class PackageInfo {
    public long id;
    public String name;

    /**
     * Сохраняет список пакетов в настройках.
     */
    public static void savePackages(List<PackageInfo> packages) {
        Preferences.saveObjects(Strings.PACKAGE_INFO_LIST, packages);
    }

    /**
     * Возвращает ИД пакетов, которые установлены, через запятую.
     */
    public static String getPackagesIdsArray() {
        List<Long> packageIds = getPackageIds();
        return Util.join(packageIds.toArray(new Long[packageIds.size()]), ",");
    }

    /**
     * Возвращает ИД пакетов, которые установлены.
     */
    public static List<Long> getPackageIds() {
        List<ApplicationInfo> applicationInfos = IxriTecApplication.getContext().getPackageManager().
                getInstalledApplications(PackageManager.GET_META_DATA);

        List<PackageInfo> info = Preferences.getObjects(Strings.PACKAGE_INFO_LIST, PackageInfo.class);

        List<Long> packageIds = new ArrayList<>();
        // When nothing was saved, the list is null and is treated as empty, so the result is an
        // empty list.
        if(info == null)
            info = new ArrayList<>();

        if(info.isEmpty())
            return packageIds;

        // Output order follows the installed applications, not the saved list. Example: saved
        // [{1,"a"},{2,"b"}] with only "a" installed gives [1], and the joined string is "1".
        for (ApplicationInfo applicationInfo : applicationInfos) {
            for (PackageInfo packageInfo : info) {
                if (applicationInfo.packageName.equals(packageInfo.name)) {
                    packageIds.add(packageInfo.id);
                }
            }
        }

        return packageIds;
    }
}
