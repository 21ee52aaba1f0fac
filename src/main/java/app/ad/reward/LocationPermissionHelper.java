/*
 * Shows a location-permission rationale dialog from an activity or a fragment and, when the user
 * agrees, requests permissions through PermissionX and starts location updates. A stored boolean
 * under the "location" key gates the flow: it defaults to true, and pressing the negative button
 * writes false, after which neither requestLocation overload shows the dialog again. On a full
 * grant, the fragment path also hands the fragment to the city location singleton. The two text
 * helpers only toggle fake bold on the paints of the given text views.
 */
package app.ad.reward;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.common.util.prefs.store.PermissionStore;
import app.lib.core.location.CityLocation;

import com.permissionx.guolindev.PermissionX;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LocationPermissionHelper {
    /**
     * Accepts any number of views; a call with none does nothing.
     */
    public final void setBoldText(@NotNull TextView... arr) {
        for (TextView textView : arr) {
            textView.getPaint().setFakeBoldText(true);
        }
    }

    public final void unsetBoldText(@NotNull TextView... arr) {
        for (TextView textView : arr) {
            textView.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Activity overload; a stored false, written by onDeclineActivity, ends the call before any
     * permission check.
     */
    public final void requestLocation(@NotNull FragmentActivity fragmentActivity) {
        if (!PermissionStore.getValue(fragmentActivity, LOCATION_KEY, Boolean.valueOf(true))) {
            return;
        }
        // The dialog appears only when neither fine nor coarse location is held.
        if (ContextCompat.checkSelfPermission(fragmentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(fragmentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            // The positive button hands off to onConfirmActivity, which launches the system
            // request; the dialog itself grants nothing.
            builder.setTitle("权限说明").setMessage("为了便于为您提供更好的服务，我们将获取您的地理信息，您是否同意App获取定位权限？").setPositiveButton("同意", (dialogInterface, i) -> onConfirmActivity(fragmentActivity, dialogInterface, i));
            builder.setNegativeButton("拒绝", (dialogInterface, i) -> onDeclineActivity(fragmentActivity, dialogInterface, i));
            builder.show();
        }
    }

    /**
     * Fragment overload: it reads the flag through the host activity but checks permissions and
     * builds the dialog with the fragment's context, so the fragment must be attached or
     * requireActivity and requireContext throw.
     */
    public final void requestLocation(@NotNull Fragment fragment) {
        Boolean allowed = PermissionStore.getValue(fragment.requireActivity(), LOCATION_KEY, Boolean.valueOf(true));
        if (!allowed.booleanValue()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
            builder.setTitle("权限说明").setMessage("为了便于为您提供更好的服务，我们将获取您的地理信息，您是否同意App获取定位权限？").setPositiveButton("同意", (dialogInterface, i) -> onConfirmFragment(fragment, dialogInterface, i));
            builder.setNegativeButton("拒绝", (dialogInterface, i) -> onDeclineFragment(fragment, dialogInterface, i));
            builder.show();
        }
    }

    /**
     * Persisting false here turns off both overloads for good, since nothing in this class writes
     * true back.
     */
    public static final void onDeclineActivity(FragmentActivity fragmentActivity, DialogInterface dialogInterface, int i) {
        PermissionStore.putValue(fragmentActivity, LOCATION_KEY, Boolean.valueOf(false));
    }

    public static final void onConfirmActivity(FragmentActivity fragmentActivity, DialogInterface dialogInterface, int i) {
        // Requests fine location and phone state together; the callback starts location only when
        // every requested permission was granted, and does nothing on partial or full denial.
        PermissionX.init(fragmentActivity).permissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE").request((allGranted, grantedList, deniedList) -> onPermissionResultActivity(allGranted, grantedList, deniedList));
    }

    public static final void onPermissionResultActivity(boolean isSuccess, List grantedList, List deniedList) {
        if (isSuccess) {
            CityLocation.INSTANCE.startLocation();
        }
    }

    public static final void onConfirmFragment(Fragment fragment, DialogInterface dialogInterface, int i) {
        PermissionX.init(fragment).permissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_STATE").request((allGranted, grantedList, deniedList) -> onPermissionResultFragment(fragment, allGranted, grantedList, deniedList));
    }

    /**
     * On a full grant it starts location and also passes the fragment to the city location
     * singleton; a denial leaves the stored flag untouched, so the dialog can reappear on the next
     * call.
     */
    public static final void onPermissionResultFragment(Fragment fragment, boolean isSuccessed, List grantedList, List deniedList) {
        if (isSuccessed) {
            CityLocation.INSTANCE.startLocation();
            CityLocation.INSTANCE.onLocationPermissionGranted(fragment);
        }
    }

    public static final void onDeclineFragment(Fragment fragment, DialogInterface dialogInterface, int i) {
        PermissionStore.putValue(fragment.requireActivity(), LOCATION_KEY, Boolean.valueOf(false));
    }

    @NotNull
    public static final LocationPermissionHelper INSTANCE;
    @NotNull
    public static final String LOCATION_KEY = "location";

    static {
        INSTANCE = new LocationPermissionHelper();
    }
}
