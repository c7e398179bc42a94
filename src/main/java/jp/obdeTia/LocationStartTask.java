/*
 * Starts location updates for AdController: it stores the system LocationManager on the
 * controller, picks the best enabled provider for coarse, low-power criteria, and registers
 * adController.adListener for updates.
 */
package jp.obdeTia;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

class LocationStartTask
  implements Runnable
{
  final AdController adController;

  LocationStartTask(AdController adController)
  {
    this.adController = adController;
  }

  public void run() {
    this.adController.locationManager = ((LocationManager)GameManager.activity.getSystemService(Context.LOCATION_SERVICE));
    if (this.adController.locationManager != null) {
      Criteria criteria = new Criteria();
      criteria.setAccuracy(Criteria.ACCURACY_COARSE);
      criteria.setPowerRequirement(Criteria.POWER_LOW);
      criteria.setBearingRequired(false);
      criteria.setSpeedRequired(false);
      criteria.setAltitudeRequired(false);
      // enabledOnly is true, so null means no enabled provider fits and nothing is registered; the
      // zero time and distance minimums ask for every update.
      String best = this.adController.locationManager.getBestProvider(criteria, true);
      if (best != null)
        this.adController.locationManager.requestLocationUpdates(best, 0L, 0.0F, this.adController.adListener);
    }
  }
}
