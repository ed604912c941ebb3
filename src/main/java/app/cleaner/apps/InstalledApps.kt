/*
 * Builds AppItem entries for the user-installed packages on the device, reached only through the
 * companion because the constructor is private. getInstalledApps reads every package from
 * PackageManager and drops system apps, a fixed set of package names, and any package without an
 * icon or label. Each remaining package gets a random applicationHeat, and the list then passes
 * through ListSorters.hottestFirst and ListFilters.firstApps with the caller's size.
 */
package app.cleaner.apps

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import app.cleaner.apps.model.AppItem
import u3184u3074u3184u3184u3184u3184.u304dud560ud560u304du3074u3184.ListFilters
import u3184u3074u3184u3184u3184u3184.u304dud560ud560u304du3074u3184.ListSorters

class InstalledApps private constructor() {
    companion object {
        // 获取设备上的应用程序列表
        fun getInstalledApps(context: Context, size: Int): List<AppItem> {
            val appList: MutableList<AppItem> = mutableListOf()
            val packageManager: PackageManager = context.packageManager
            val applications = packageManager.getInstalledPackages(0)
            applications.forEach { packageInfo ->
                val isSystemApp = (packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                if (!isSystemApp) {
                    // 仅列出非系统应用程序
                    val appName = packageInfo.applicationInfo!!.loadLabel(packageManager).toString()
                    val packageName = packageInfo.applicationInfo!!.packageName
                    val drawable = packageInfo.applicationInfo!!.loadIcon(packageManager)
                    // Skips this app's own package, two other named packages and any package whose
                    // icon is null.
                    if (packageName == "com.ys.wifi.kudflow" || packageName == "com.cmic.mmnes" ||
                        (packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                        || packageName == "com.kc.clean.imobile"
                        || drawable ==null
                    ) {
                        return@forEach
                    }
                    if (appName.isNotEmpty()) {
                        // applicationHeat is random: (0..10).random() gives 0 to 10, so 3 yields
                        // 4.5 × 1048576 = 4718592, and the range is 1.5 to 11.5 MiB.
                        val app = AppItem(
                            name = appName,
                            desc = "",
                            applicationHeat = (((0..10).random() + 1.5) * 1024 * 1024).toLong(),
                            isSelect = true,
                            appIcon = drawable,
                            type = 1
                        )
                        appList.add(app)
                    }
                }
            }
            return ListFilters.firstApps(
                ListSorters.hottestFirst(appList),
                size
            )
        }

    }

}
