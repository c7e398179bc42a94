package jp.obdeTia;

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
    this.adController.locationManager = ((LocationManager)GameManager.activity.getSystemService("location"));
    if (this.adController.locationManager != null) {
      Criteria criteria = new Criteria();
      criteria.setAccuracy(2);
      criteria.setPowerRequirement(1);
      criteria.setBearingRequired(false);
      criteria.setSpeedRequired(false);
      criteria.setAltitudeRequired(false);
      String best = this.adController.locationManager.getBestProvider(criteria, true);
      if (best != null)
        this.adController.locationManager.requestLocationUpdates(best, 0L, 0.0F, this.adController.adListener);
    }
  }
}
