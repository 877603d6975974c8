/*
 * Sends HTTP GET or POST requests and reports results through a RequestCallback, optionally
 * showing a ProgressDialog while the request runs. Every public entry and private helper goes
 * through the static fetchData(Object[], int, int, int) dispatcher, which picks an operation from
 * key plus offset and receives its arguments as an Object array. A request is built in a fixed
 * order: new ApiRequest(context), an optional dialog, the URL stored in data, a {"json": ...} map
 * stored as replacements, and then the callback. GET then substitutes the replacements into the
 * URL, while POST hands the URL and a body to DataFetcher. The dialog is shown again before
 * sending and dismissed before any callback fires.
 */
package com.calvazo.mhbsdk.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelretia.DataFetcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Utils HTTP connection
 * 
 */
public final class ApiRequest extends DataFetcher implements DataFetcher.FetchCallback
{

	/**
	 * Receives the outcome: onFailure runs after the dialog is dismissed, either when no URL is
	 * stored or when the FetchCallback makeFile fires, and onSuccess carries the string passed to
	 * configure(String).
	 */
	public interface RequestCallback
	{
		public void onFailure();

		public void onSuccess(String message);
	}

	public enum HttpConnectType
	{
		HTTP_GET, HTTP_POST
	}

	/**
	 * Static counters shared by every request; each dispatched operation recomputes them from each
	 * other, and the parity of a result picks which branch runs.
	 */
	private static int sequence = 1, step;
	private static Gson gson = null;
	/**
	 * The request URL stored by setUrl; an empty value makes both send paths skip sending and only
	 * dismiss the dialog and call onFailure.
	 */
	private String data;
	private RequestCallback callback;
	/**
	 * Assigned only inside the Activity branch of showProgress, so a non-null dialog implies that
	 * context is an Activity, which the unchecked cast in dismissDialog relies on.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set by showProgress; showDialog and dismissDialog touch the dialog only when this is true.
	 */
	private boolean started;
	private Context context;
	/**
	 * Set by executeWithParams; in the shown callers it holds the entry "json" mapped to the
	 * serialized parameters, and applyReplacements swaps each key found in the URL for its value.
	 */
	private HashMap<String, String> replacements;

	/**
	 * Runs the private operation selected by the sum of key and offset.
	 */
	public static Object fetchData(Object[] args, int key, int offset, int seed)
	{
		int notKey = ~key;
		int keyAndSeed = ~(~seed | notKey);
		Object result;
		// The expression reduces to key + offset, and seed does not change it. For example,
		// makeFile passes 1543355126 and -1543355116, which sum to 10 and select
		// executeWithProgress. The sums map as follows: 1 showProgress, 2 String-body request, 3
		// invokeStart, 4 showDialog, 5 replacements, 6 callback, 7 URL, 8 POST send, 9
		// sendMessage, 10 progress request, 11 dismissDialog, 12 GET send. Any other sum,
		// including 0, falls to executeRequestWithDialog.
		switch (key * -337 + offset * 339 + (~(~offset | key) | keyAndSeed | ~(key | seed)) * -338 + ~(notKey | offset) * 338
				+ (~(key | offset | seed) | keyAndSeed) * 338)
		{
			case 1:
				result = showProgress(args);
				break;
			case 2:
				result = executeRequest(args);
				break;
			case 3:
				result = invokeStart(args);
				break;
			case 4:
				result = showDialog(args);
				break;
			case 5:
				result = executeWithParams(args);
				break;
			case 6:
				result = setCallback(args);
				break;
			case 7:
				result = setUrl(args);
				break;
			case 8:
				result = onDataReady(args);
				break;
			case 9:
				result = sendMessage(args);
				break;
			case 10:
				result = executeWithProgress(args);
				break;
			case 11:
				result = dismissDialog(args);
				break;
			case 12:
				result = applyReplacements(args);
				break;
			default:
				result = executeRequestWithDialog(args);
				break;
		}
		return result;
	}

	/**
	 * http請求
	 * 
	 * @param context
	 * @param url
	 * @param param
	 * @param back
	 * @param type
	 */
	public static void makeFile(Context context, String url, HashMap<String, String> param, RequestCallback back, HttpConnectType type, HashMap<String, String> replaceString)
	{
		// Sum 10 selects executeWithProgress, so replaceString may be null to skip the dialog, and
		// a failed Gson conversion falls back to the raw map.
		fetchData(new Object[]{context, url, param, back, type, replaceString}, 1543355126, -1543355116, (int) System.currentTimeMillis());
	}
	/**
	 * Reached through configure with sum 2. The parameter arrives already as a String, so it goes
	 * into the "json" entry unchanged and, for POST, becomes the body as is. No dialog is
	 * requested here.
	 */
	private static Object executeRequest(Object[] object)
	{
		int mixed, common, carry;
		Context context = (Context) object[0];
		String url = (String) object[1];
		String param = (String) object[2];
		RequestCallback back = (RequestCallback) object[3];
		HttpConnectType hcType = (HttpConnectType) object[4];
		ApiRequest request = new ApiRequest(context);
		// Sum 7 runs setUrl, which stores the URL in data and returns the same request, so the
		// reassignment keeps one object.
		request = (ApiRequest) fetchData(new Object[]{request, url}, -1560852700, 1560852707, System.identityHashCode(request));
		Map<String, String> postParam = new HashMap<String, String>();
		try
		{
			postParam.put("json", param);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		mixed = ((sequence | 0x4c) << 1) - (sequence ^ 0x4c);
		step = (~mixed + (mixed << 1)) % 128;
		common = step & 0x31;
		if ((sequence = (common - ~(step ^ 0x31 | common) - 1) % 128) % 2 != 0)
		{
			// Sum 5 stores the {"json": param} map as replacements and sum 6 stores the callback.
			// Both must happen before sending, because the send operations read these fields.
			request = (ApiRequest) fetchData(new Object[]{request, postParam}, -380420900, 380420905, System.identityHashCode(request));
			request = (ApiRequest) fetchData(new Object[]{request, back}, -600163417, 600163423, System.identityHashCode(request));
			if (hcType == HttpConnectType.HTTP_GET)
			{
				// Sum 12 runs applyReplacements, so for GET the JSON text replaces every "json"
				// occurrence in the URL instead of being sent as a body.
				fetchData(new Object[]{request}, 2010135160, -2010135148, System.identityHashCode(request));
				common = step & 0x3b;
				mixed = step | 0x3b;
				sequence = ((common & mixed) + (mixed | common)) % 128;
				return null;
			}
			else if (hcType == HttpConnectType.HTTP_POST)
			{
				sequence = ((step & 0x71) + (step | 0x71)) % 128;
				// Sum 8 runs onDataReady, which passes the URL and this String as the POST body to
				// DataFetcher.configure.
				fetchData(new Object[]{request, param}, 608011533, -608011525, System.identityHashCode(request));
				common = sequence & 0x2f;
				mixed = (sequence | 0x2f) & ~common;
				carry = common << 1;
				step = ((mixed & carry) + (mixed | carry)) % 128;
			}
			common = sequence & 0x4b;
			mixed = sequence ^ 0x4b | common;
			if ((step = ((common ^ mixed) + ((mixed & common) << 1)) % 128) % 2 != 0)
			{
				int fail = 1 / 0;
			}
			return null;
		}
		request = (ApiRequest) fetchData(new Object[]{request, postParam}, -380420900, 380420905, System.identityHashCode(request));
		request = (ApiRequest) fetchData(new Object[]{request, back}, -600163417, 600163423, System.identityHashCode(request));
		((Object) null).hashCode();
		throw null;
	}
	/**
	 * Reached by the Context overload of fetchData (sum 0, the default case). messageMap must be
	 * non-null because get is called on it directly. An empty or missing title or msg falls back
	 * to a fixed text, and the dialog is requested before the URL is stored.
	 */
	private static Object executeRequestWithDialog(Object[] object)
	{
		int mixed, common, carry;
		Context context = (Context) object[0];
		String url = (String) object[1];
		HashMap<String, Object> param = (HashMap<String, Object>) object[2];
		RequestCallback back = (RequestCallback) object[3];
		HttpConnectType hcType = (HttpConnectType) object[4];
		HashMap<String, String> messageMap = (HashMap<String, String>) object[5];
		ApiRequest request = new ApiRequest(context);
		String title, msg;
		if (TextUtils.isEmpty(messageMap.get("title")))
		{
			common = step & 0x55;
			mixed = step ^ 0x55 | common;
			sequence = ((common & mixed) + (mixed | common)) % 128;
			step = ((sequence & 0x35) + (sequence | 0x35)) % 128;
			title = "處理中";
		}
		else
		{
			title = messageMap.get("title");
			sequence = ((step & 0x69) + (step | 0x69)) % 128;
		}
		if (TextUtils.isEmpty(messageMap.get("msg")))
		{
			if ((step = (-2 - ~((sequence & 0x1e) + (sequence | 0x1e))) % 128) % 2 != 0)
			{
				((Object) null).hashCode();
				throw null;
			}
			common = step & 0x6f;
			sequence = (common + (step ^ 0x6f | common)) % 128;
			msg = "請稍後...";
		}
		else
		{
			msg = messageMap.get("msg");
			sequence = (step + 81) % 128;
		}
		// Sum 1 runs showProgress, which opens the dialog only when the context is an Activity.
		request = (ApiRequest) fetchData(new Object[]{request, title, msg}, 2014157335, -2014157334, System.identityHashCode(request));
		request = (ApiRequest) fetchData(new Object[]{request, url}, -1560852700, 1560852707, System.identityHashCode(request));
		Map<String, String> postParam = new HashMap<String, String>();
		// gson is a static field replaced on each call; the POST branch calls toJson again, so the
		// body is serialized from param a second time rather than taken from postParam.
		gson = new Gson();
		try
		{
			postParam.put("json", gson.toJson(param));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		mixed = step & ~0x65 | ~step & 0x65;
		carry = (step & 0x65) << 1;
		sequence = ((mixed & carry) + (mixed | carry)) % 128;
		common = step & 0x25;
		mixed = (step ^ 0x25 | common) << 1;
		carry = -((step | 0x25) & ~common);
		if ((sequence = (((mixed | carry) << 1) - (carry ^ mixed)) % 128) % 2 != 0)
		{
			request = (ApiRequest) fetchData(new Object[]{request, postParam}, -380420900, 380420905, System.identityHashCode(request));
			request = (ApiRequest) fetchData(new Object[]{request, back}, -600163417, 600163423, System.identityHashCode(request));
			if (hcType == HttpConnectType.HTTP_GET)
			{
				fetchData(new Object[]{request}, 2010135160, -2010135148, System.identityHashCode(request));
				if ((sequence = ((step ^ 0x5f) + ((step & 0x5f) << 1)) % 128) % 2 == 0)
				{
					throw null;
				}
				return null;
			}
			else if (hcType == HttpConnectType.HTTP_POST)
			{
				sequence = (((step | 7) << 1) - (step ^ 7)) % 128;
				// The body is the JSON of param, the same text as the "json" replacement value.
				fetchData(new Object[]{request, gson.toJson(param)}, 608011533, -608011525, System.identityHashCode(request));
			}
			mixed = (sequence ^ 7 | sequence & 7) << 1;
			carry = -(~sequence & 7 | sequence & ~7);
			step = ((mixed & carry) + (carry | mixed)) % 128;
			return null;
		}
		request = (ApiRequest) fetchData(new Object[]{request, postParam}, -380420900, 380420905, System.identityHashCode(request));
		request = (ApiRequest) fetchData(new Object[]{request, back}, -600163417, 600163423, System.identityHashCode(request));
		((Object) null).hashCode();
		throw null;
	}
	/**
	 * Works like executeRequestWithDialog, except that messageMap may be null; then no dialog is
	 * requested and the later dialog steps do nothing because progressDialog stays null.
	 */
	private static Object executeWithProgress(Object[] object)
	{
		int mixed, common, carry;
		Context context = (Context) object[0];
		String url = (String) object[1];
		HashMap<String, String> param = (HashMap<String, String>) object[2];
		RequestCallback back = (RequestCallback) object[3];
		HttpConnectType hcType = (HttpConnectType) object[4];
		HashMap<String, String> messageMap = (HashMap<String, String>) object[5];
		String title, msg;
		ApiRequest request = new ApiRequest(context);
		if (messageMap != null)
		{
			step = (sequence + 77) % 128;
			if (TextUtils.isEmpty(messageMap.get("title")))
			{
				common = step & 0x27;
				if ((sequence = ((~common & (step | 0x27)) + (common << 1)) % 128) % 2 == 0)
				{
					throw null;
				}
				sequence = ((step ^ 0x5d) + ((step & 0x5d) << 1)) % 128;
				title = "處理中";
			}
			else
			{
				title = messageMap.get("title");
				common = step & 0x25;
				mixed = step | 0x25;
				sequence = ((common & mixed) + (mixed | common)) % 128;
			}
			if (TextUtils.isEmpty(messageMap.get("msg")))
			{
				mixed = step ^ 0x17;
				sequence = (((step & 0x17 | mixed) << 1) - ~-mixed - 1) % 128;
				common = step & 0x5d;
				mixed = (step ^ 0x5d | common) << 1;
				carry = -((step | 0x5d) & ~common);
				sequence = ((mixed ^ carry) + ((carry & mixed) << 1)) % 128;
				msg = "請稍後...";
			}
			else
			{
				msg = messageMap.get("msg");
				sequence = ((step ^ 0x40) + ((step & 0x40) << 1) - 1) % 128;
			}
			request = (ApiRequest) fetchData(new Object[]{request, title, msg}, 2014157335, -2014157334, System.identityHashCode(request));
			step = (sequence + 31) % 128;
		}
		request = (ApiRequest) fetchData(new Object[]{request, url}, -1560852700, 1560852707, System.identityHashCode(request));
		Map<String, String> postParam = new HashMap<String, String>();
		gson = new Gson();
		try
		{
			postParam.put("json", gson.toJson(param));
			mixed = step ^ 3;
			carry = -(-((3 & step) << 1));
			sequence = ((mixed ^ carry) + ((carry & mixed) << 1)) % 128;
		}
		catch (Exception e)
		{
			// If Gson throws, the raw parameter map becomes the replacement map, so on GET each
			// parameter key in the URL is replaced by its own value.
			postParam = param;
		}
		request = (ApiRequest) fetchData(new Object[]{request, postParam}, -380420900, 380420905, System.identityHashCode(request));
		request = (ApiRequest) fetchData(new Object[]{request, back}, -600163417, 600163423, System.identityHashCode(request));
		if (hcType == HttpConnectType.HTTP_GET)
		{
			sequence = (step + 19) % 128;
			fetchData(new Object[]{request}, 2010135160, -2010135148, System.identityHashCode(request));
			if ((step = (sequence + 35) % 128) % 2 != 0)
			{
				int fail = 49 / 0;
			}
			return null;
		}
		else if (hcType == HttpConnectType.HTTP_POST)
		{
			common = step & 0x17;
			mixed = -(-(step ^ 0x17 | common));
			sequence = ((common ^ mixed) + ((mixed & common) << 1)) % 128;
			// The body is serialized again here, and unlike the postParam step an exception from
			// toJson is not caught.
			fetchData(new Object[]{request, gson.toJson(param)}, 608011533, -608011525, System.identityHashCode(request));
			common = step & 0x41;
			sequence = (common + (step ^ 0x41 | common)) % 128;
		}
		mixed = (sequence ^ 0x14) + ((sequence & 0x14) << 1);
		step = (~mixed + (mixed << 1)) % 128;
		return null;
	}
	/**
	 * 網路請求(需要dialog)
	 * @param context
	 * @param url
	 * @param param
	 * @param back
	 * @param type
	 * @param replaceMessage
	 * 		replaceString的內容, 可以不用包含title or message,可使用default
	 */
	public static void fetchData(Context context, String url, HashMap<String, Object> param, RequestCallback back, HttpConnectType type, HashMap<String ,String> replaceMessage)
	{
		// Sum 0 matches no case and falls to the default, executeRequestWithDialog.
		fetchData(new Object[]{context, url, param, back, type, replaceMessage}, 784186708, -784186708, (int) System.currentTimeMillis());
	}

	public static void configure(Context context, String url, String param, RequestCallback back, HttpConnectType type)
	{
		// Sum 2 selects executeRequest, the variant without a dialog that takes the parameter as a
		// ready String.
		fetchData(new Object[]{context, url, param, back, type}, -1372720125, 1372720127, (int) System.currentTimeMillis());
	}

	/**
	 * Only stores the given map in replacements and returns the request for chaining.
	 */
	private static Object executeWithParams(Object[] obj)
	{
		int common, mixed;
		ApiRequest request = (ApiRequest) obj[0];
		HashMap<String, String> params = (HashMap<String, String>) obj[1];
		common = sequence & 0x15;
		mixed = -(-(sequence ^ 0x15 | common));
		step = ((common ^ mixed) + ((mixed & common) << 1)) % 128;
		request.replacements = params;
		if ((sequence = ((step & 0x3f) + (step | 0x3f)) % 128) % 2 == 0)
		{
			throw null;
		}
		return request;
	}

	/**
	 * Stores the URL in data and returns the request, so callers can reassign from the dispatcher
	 * result.
	 */
	private static Object setUrl(Object[] object)
	{
		int mixed, doubled, carry;
		ApiRequest request = (ApiRequest) object[0];
		String url = (String) object[1];
		mixed = sequence | 0x39;
		doubled = mixed << 1;
		carry = -(~(sequence & 0x39) & mixed);
		if ((step = ((doubled & carry) + (carry | doubled)) % 128) % 2 != 0)
		{
			request.data = url;
			throw null;
		}
		request.data = url;
		return request;
	}

	/**
	 * Stores the callback that invokeStart, sendMessage, onDataReady and applyReplacements later
	 * call without a null check.
	 */
	private static Object setCallback(Object[] object)
	{
		int common;
		ApiRequest request = (ApiRequest) object[0];
		RequestCallback back = (RequestCallback) object[1];
		common = sequence & 0x2d;
		if ((step = (common + (sequence ^ 0x2d | common)) % 128) % 2 != 0)
		{
			request.callback = back;
			throw null;
		}
		request.callback = back;
		return request;
	}

	/**
	 * started is set from the counter parity before any dialog exists. A non-Activity context gets
	 * no dialog, which leaves progressDialog null.
	 */
	private static Object showProgress(Object[] object)
	{
		int common, mixed;
		ApiRequest request = (ApiRequest) object[0];
		String title = (String) object[1];
		String msg = (String) object[2];
		if ((step = (((sequence | 0x12) << 1) - (sequence ^ 0x12) - 1) % 128) % 2 != 0)
			request.started = false;
		else
			request.started = true;
		if (request.context instanceof Activity)
		{
			if (TextUtils.isEmpty(title))
			{
				common = step & 0x35;
				if ((sequence = (((step | 0x35) & ~common) + (common << 1)) % 128) % 2 == 0)
				{
					((Object) null).hashCode();
					throw null;
				}
				title = "Processing";
			}
			if (TextUtils.isEmpty(msg))
			{
				sequence = ((step ^ 0x5b) + ((step & 0x5b) << 1)) % 128;
				common = sequence & 0x43;
				step = (common - ~(sequence ^ 0x43 | common) - 1) % 128;
				msg = "Please wait...";
			}
			// The final argument makes the dialog indeterminate; show creates and displays it, and
			// showDialog calls show() again just before sending.
			request.progressDialog = ProgressDialog.show(request.context, title, msg, true);
			sequence = ((step ^ 0x56) + ((step & 0x56) << 1) - 1) % 128;
		}
		common = step & 0x7b;
		mixed = step ^ 0x7b | common;
		if ((sequence = ((common & mixed) + (mixed | common)) % 128) % 2 == 0)
		{
			int fail = 48 / 0;
		}
		return request;
	}
	/**
	 * Sum 4 displays the existing dialog again before a request is sent. It does nothing when
	 * there is no dialog, when started is false, or when the Activity is finishing, so no window
	 * is shown for an Activity that is closing.
	 */
	private static Object showDialog(Object[] object)
	{
		int common, mixed, carry;
		ApiRequest request = (ApiRequest) object[0];
		sequence = (((step ^ 0x53 | step & 0x53) << 1) - ~-(step & ~0x53 | ~step & 0x53) - 1) % 128;
		if (request.progressDialog != null)
		{
			sequence = ((step & 0x17) + (step | 0x17)) % 128;
			if (request.started)
			{
				common = step & 0x73;
				mixed = ~common & (step | 0x73);
				carry = -(-(common << 1));
				if ((sequence = (((mixed | carry) << 1) - (carry ^ mixed)) % 128) % 2 == 0)
				{
					((Object) null).hashCode();
					throw null;
				}
				Context context = request.context;
				if (context instanceof Activity)
				{
					if ((sequence = (step + 61) % 128) % 2 == 0)
					{
						((Activity) context).isFinishing();
						int fail = 78 / 0;
					}
					else if (!((Activity) context).isFinishing())
					{
						if ((step = (sequence + 25) % 128) % 2 != 0)
						{
							request.progressDialog.show();
							int fail = 99 / 0;
						}
						else
						{
							request.progressDialog.show();
						}
					}
				}
			}
		}
		mixed = (sequence ^ 0x65 | sequence & 0x65) << 1;
		carry = -(~sequence & 0x65 | sequence & ~0x65);
		step = ((mixed & carry) + (carry | mixed)) % 128;
		return null;
	}
	/**
	 * Sum 11 runs before every callback invocation, so the dialog is gone when onFailure or
	 * onSuccess runs. The cast to Activity holds because progressDialog is only set for Activity
	 * contexts.
	 */
	private static Object dismissDialog(Object[] object)
	{
		int common, mixed, carry;
		ApiRequest request = (ApiRequest) object[0];
		common = step & 0x63;
		sequence = (common + (step ^ 0x63 | common)) % 128;
		if (request.progressDialog != null)
		{
			mixed = step + 2;
			sequence = (~mixed + (mixed << 1)) % 128;
			if (request.started)
			{
				common = sequence & 0xb;
				mixed = (sequence | 0xb) & ~common;
				carry = common << 1;
				if ((step = (((mixed | carry) << 1) - (mixed ^ carry)) % 128) % 2 != 0)
				{
					((Activity) request.context).isFinishing();
					((Object) null).hashCode();
					throw null;
				}
				if (!((Activity) request.context).isFinishing())
				{
					request.progressDialog.dismiss();
					step = ((sequence & ~0x4b | ~sequence & 0x4b) - ~((sequence & 0x4b) << 1) - 1) % 128;
				}
			}
		}
		common = step & 0xb;
		mixed = step ^ 0xb | common;
		if ((sequence = ((common ^ mixed) + ((mixed & common) << 1)) % 128) % 2 == 0)
		{
			throw null;
		}
		return null;
	}
	/**
	 * Conditions:<br>
	 * argument 1 : ApiRequest, a request object
	 * argument 2 : String, the request body
	 */
	private static Object onDataReady(Object[] object)
	{
		int common, mixed;
		boolean noUrl;
		ApiRequest request = (ApiRequest) object[0];
		String body = (String) object[1];
		if ((sequence = ((step & 0x2c) + (step | 0x2c) - 1) % 128) % 2 == 0)
		{
			noUrl = TextUtils.isEmpty(request.data);
			int fail = 17 / 0;
		}
		else
		{
			noUrl = TextUtils.isEmpty(request.data);
		}
		// With no URL stored nothing is sent: the dialog is dismissed through sum 11 and onFailure
		// is called directly.
		if (noUrl)
		{
			step = (sequence + 13) % 128;
			fetchData(new Object[]{request}, -1076859747, 1076859758, System.identityHashCode(request));
			request.callback.onFailure();
			common = step & 0x57;
			mixed = step | 0x57;
			sequence = (((common | mixed) << 1) - (mixed ^ common)) % 128;
			return null;
		}
		// Sum 4 displays the dialog again, then the request, its context, its URL and the body go
		// to DataFetcher.configure; replacements are not applied on this POST path.
		fetchData(new Object[]{request}, -2045696627, 2045696631, System.identityHashCode(request));
		DataFetcher.configure(new Object[]{request, request.context, request.data, body}, -876340515, 876340515, System.identityHashCode(request));
		if ((sequence = ((step ^ 0x15) + ((step & 0x15) << 1)) % 128) % 2 == 0)
		{
			((Object) null).hashCode();
			throw null;
		}
		return null;
	}
	
	/**
	 * The GET send path (sum 12), mirroring onDataReady: with an empty URL it dismisses the dialog
	 * and calls onFailure, and otherwise it shows the dialog, rewrites the URL and fetches it.
	 */
	private static Object applyReplacements(Object[] object)
	{
		int common, mixed, carry;
		boolean noUrl;
		ApiRequest request = (ApiRequest) object[0];
		common = step & 0x33;
		if ((sequence = (common - ~(step ^ 0x33 | common) - 1) % 128) % 2 == 0)
		{
			noUrl = TextUtils.isEmpty(request.data);
			int fail = 13 / 0;
		}
		else
		{
			noUrl = TextUtils.isEmpty(request.data);
		}
		if (!noUrl)
		{
			fetchData(new Object[]{request}, -2045696627, 2045696631, System.identityHashCode(request));
			String url = request.data;
			HashMap<String, String> replacements = request.replacements;
			if (replacements != null)
			{
				boolean hasReplacements;
				if ((step = (((sequence | 0x59) << 1) - (sequence ^ 0x59)) % 128) % 2 != 0)
				{
					hasReplacements = replacements.size() > 0;
					int fail = 95 / 0;
				}
				else
				{
					hasReplacements = replacements.size() > 0;
				}
				if (hasReplacements)
				{
					mixed = sequence ^ 0x53;
					carry = (sequence & 0x53) << 1;
					step = (((mixed | carry) << 1) - (carry ^ mixed)) % 128;
					Iterator<String> it = request.replacements.keySet().iterator();
					mixed = sequence ^ 0x49;
					carry = -(-((sequence & 0x49) << 1));
					step = ((mixed ^ carry) + ((carry & mixed) << 1)) % 128;
					// substitute every key of the request parameters in the url
					while (it.hasNext())
					{
						sequence = ((step & ~0x41 | ~step & 0x41) - ~((step & 0x41) << 1) - 1) % 128;
						String key = it.next();
						// replaceAll reads key as a regular expression, and the value is quoted
						// so that "$" or "\" in the JSON value are taken literally. With the key
						// "json", a URL ending in q=json ends in q= followed by the serialized map.
						url = url.replaceAll(key, Matcher.quoteReplacement(request.replacements.get(key)));
						mixed = step | 3;
						sequence = ((mixed << 1) - (~(step & 3) & mixed)) % 128;
					}
				}
			}
			// This is the inherited DataFetcher call with the rewritten URL; data itself keeps the
			// URL without replacements.
			request.fetchData(request.context, url);
			common = sequence & 0x65;
			mixed = -(-(sequence ^ 0x65 | common));
			if ((step = (((common | mixed) << 1) - (mixed ^ common)) % 128) % 2 != 0)
			{
				int fail = 60 / 0;
			}
			return null;
		}
		fetchData(new Object[]{request}, -1076859747, 1076859758, System.identityHashCode(request));
		request.callback.onFailure();
		if ((sequence = ((step & ~0x6d | ~step & 0x6d) + ((step & 0x6d) << 1)) % 128) % 2 == 0)
		{
			int fail = 88 / 0;
		}
		return null;
	}

	/**
	 * The FetchCallback makeFile lands here (sum 3): the dialog is dismissed first, then onFailure
	 * is called.
	 */
	private static Object invokeStart(Object[] object)
	{
		int common, mixed, carry;
		ApiRequest request = (ApiRequest) object[0];
		common = sequence & 0x2d;
		mixed = sequence | 0x2d;
		step = ((common & mixed) + (mixed | common)) % 128;
		fetchData(new Object[]{request}, -1076859747, 1076859758, System.identityHashCode(request));
		request.callback.onFailure();
		mixed = sequence ^ 7;
		carry = (sequence & 7 | mixed) << 1;
		common = -mixed;
		if ((step = (((carry | common) << 1) - (carry ^ common)) % 128) % 2 != 0)
		{
			int fail = 25 / 0;
		}
		return null;
	}

	/**
	 * configure(String) lands here (sum 9): the dialog is dismissed, then the message is forwarded
	 * to onSuccess.
	 */
	private static Object sendMessage(Object[] object)
	{
		int mixed, carry;
		ApiRequest request = (ApiRequest) object[0];
		String message = (String) object[1];
		mixed = (step | 0x25) << 1;
		carry = -(~step & 0x25 | step & ~0x25);
		sequence = ((mixed ^ carry) + ((carry & mixed) << 1)) % 128;
		fetchData(new Object[]{request}, -1076859747, 1076859758, System.identityHashCode(request));
		request.callback.onSuccess(message);
		mixed = sequence ^ 0x39;
		carry = -(-((sequence & 0x39) << 1));
		if ((step = ((mixed ^ carry) + ((carry & mixed) << 1)) % 128) % 2 != 0)
		{
			((Object) null).hashCode();
			throw null;
		}
		return null;
	}

	/**
	 * fetchPreData runs before context is assigned, so at that point every field of this request
	 * is still unset.
	 */
	private ApiRequest(Context context)
	{
		fetchPreData(this);
		this.context = context;
	}
	/**
	 * Sum 12, the GET send through applyReplacements.
	 */
	private void notifyStart()
	{
		fetchData(new Object[]{this}, 2010135160, -2010135148, System.identityHashCode(this));
	}
	/**
	 * Sum 8, a POST send with temp as the body.
	 */
	private void setData(String temp)
	{
		fetchData(new Object[]{this, temp}, 608011533, -608011525, System.identityHashCode(this));
	}
	
	/**
	 * Sum 11, which dismisses the dialog.
	 */
	private void prepareCallback()
	{
		fetchData(new Object[]{this}, -1076859747, 1076859758, System.identityHashCode(this));
	}
	/**
	 * Sum 4, which displays the dialog again.
	 */
	private void fetchAndShow()
	{
		fetchData(new Object[]{this}, -2045696627, 2045696631, System.identityHashCode(this));
	}
	/**
	 * Sum 1, showProgress; returns the same request.
	 */
	private ApiRequest executeWithTitle(String title, String msg)
	{
		return (ApiRequest) fetchData(new Object[]{this, title, msg}, 2014157335, -2014157334, System.identityHashCode(this));
	}
	/**
	 * Sum 5, which stores postParam as replacements.
	 */
	private ApiRequest executeWithParams(HashMap<String, String> postParam)
	{
		return (ApiRequest) fetchData(new Object[]{this, postParam}, -380420900, 380420905, System.identityHashCode(this));
	}
	/**
	 * Sum 7, which stores the URL in data.
	 */
	private ApiRequest setUrl(String url)
	{
		return (ApiRequest) fetchData(new Object[]{this, url}, -1560852700, 1560852707, System.identityHashCode(this));
	}
	/**
	 * Sum 6, which stores the callback.
	 */
	private ApiRequest setCallback(RequestCallback back)
	{
		return (ApiRequest) fetchData(new Object[]{this, back}, -600163417, 600163423, System.identityHashCode(this));
	}

	@Override
	public final void makeFile()
	{
		// A FetchCallback method; sum 3 runs invokeStart, which dismisses the dialog before
		// onFailure.
		fetchData(new Object[]{this}, -288011285, 288011288, System.identityHashCode(this));
	}

	@Override
	public final void configure(String message)
	{
		// A FetchCallback method; sum 9 runs sendMessage with the received text.
		fetchData(new Object[]{this, message}, 2066195912, -2066195903, System.identityHashCode(this));
	}
}
