/*
 * Plain holder pairing a response code with signed data and its signature; note that the
 * constructor takes signature before signedData.
 */
package play_billing.purchase;

class PurchaseRecord
{
	public int responseCode;
	public String signature;
	public String signedData;
	
	public PurchaseRecord(int responseCode, String signature, String signedData)
	{
		this.responseCode = responseCode;
		this.signature = signature;
		this.signedData = signedData;
	}
}
