package com.privonex.health.hp.modules.payment.service;

import app.base.BaseActivity;

import api.ContinuousCareController;

import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.models.ResponseModel;
import com.privonex.health.hp.modules.payment.model.AddPatientBillingResponse;
import com.privonex.health.hp.modules.payment.model.GetBillingList;
import com.privonex.health.hp.modules.payment.model.GetPatientBillingListResponse;
import com.privonex.health.hp.modules.payment.model.UpdatePatientBill;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * This is a service class used for managing patient billing on the server
 */
public class PaymentService {

    /**
     * Logging tag for this service.
     */
    private final String TAG = "PaymentService";
    /**
     * Lazily created by getInstance; stays null until the first call.
     */
    private static PaymentService service = null;
    public ObjectMapper objectMapper;
    public ContinuousCareController fetchCachedResponse;

    /**
     * Private so the only way to obtain an instance is getInstance, which shares one mapper across
     * all calls.
     */
    private PaymentService() {
        objectMapper = AppController.getObjectMapper();
    }

    /**
     * Synchronized the service instance obtaining.
     *
     * @return singleton instance
     */
    public static synchronized PaymentService getInstance() {
        // The method is synchronized, so two threads calling at once cannot both see null and
        // create two instances.
        if (service == null) {
            service = new PaymentService();
        }
        return service;
    }

    /**
     * Fetches the billing list, from the cache and from the server.
     *
     * @param activity        The {@link BaseActivity} context.
     * @param serviceListener Listener to handle success or failure.
     * @param args            Variable arguments, where args[0] identifies the request and is the cache key.
     */
    public void getBillingList(boolean isLive, BaseActivity activity, final ServiceListener<GetBillingList> serviceListener, String... args) {
        // Every call replaces the shared controller field, so a second request started before the
        // first answers makes the earlier callback's writeCache go through the newer controller.
        // args must hold at least one element or this line throws.
        fetchCachedResponse = new ContinuousCareController(activity, args[0], activity.getProgressViewLayout());
        // The callback may be handed both a cached and a live body, so the listener can be told of
        // success twice for one request.
        fetchCachedResponse.fetch(isLive, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String liveResponse) {
                try {
                    // The body is parsed as GetBillingList; a parse error or a status of false
                    // both end in serviceFailed with the raw body, never with null.
                    ResponseModel responseModel = objectMapper.readValue(liveResponse, GetBillingList.class);
                    if (responseModel.getStatus()) {
                        // Only a successful response is written to the cache under args[0], so a
                        // failed reply never overwrites a good cached one.
                        fetchCachedResponse.writeCache(responseModel, args[0]);
                        serviceListener.serviceSuccess((GetBillingList) responseModel);
                    } else {
                        serviceListener.serviceFailed(liveResponse);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the listener's own serviceSuccess,
                    // falls through to serviceFailed, so a listener can receive both calls.
                    e.printStackTrace();
                    serviceListener.serviceFailed(liveResponse);
                }
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                // Cached text goes through the same parse and status check as live text, which
                // also writes it back to the cache on success.
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                // Transport errors skip parsing and pass the error body on unchanged.
                serviceListener.serviceFailed(errorResponse);
            }
        });
    }

    /**
     * Updates a patient bill.
     *
     * @param activity        The {@link BaseActivity} context.
     * @param serviceListener Listener to handle success or failure.
     * @param args            Variable arguments, where args[0] identifies the request and is the cache key.
     */
    public void updatePatientBill(BaseActivity activity, String[] keys, String[] values, final ServiceListener<UpdatePatientBill> serviceListener, String... args) {
        // Replaces the shared controller; args[0] is the cache key for the write on success.
        fetchCachedResponse = new ContinuousCareController(activity, args[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String liveResponse) {
                try {
                    // Success needs the body to parse as UpdatePatientBill and report status true.
                    ResponseModel responseModel = objectMapper.readValue(liveResponse, UpdatePatientBill.class);
                    if (responseModel.getStatus()) {
                        // The update reply is cached under args[0] even though it is a write
                        // operation, so a later cached callback can replay it.
                        fetchCachedResponse.writeCache(responseModel, args[0]);
                        serviceListener.serviceSuccess((UpdatePatientBill) responseModel);
                    } else {
                        serviceListener.serviceFailed(liveResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(liveResponse);
                }
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }
        });
    }

    /**
     * Disables a patient billing.
     *
     * @param activity        The {@link BaseActivity} context.
     * @param serviceListener Listener to handle success or failure.
     * @param args            Variable arguments, where args[0] identifies the request and is the cache key.
     */
    public void disableBilling(BaseActivity activity, String[] keys, String[] values, final ServiceListener<UpdatePatientBill> serviceListener, String... args) {
        // Same flow as updatePatientBill, with the same reply model; only the caller's keys,
        // values and args[0] differ.
        fetchCachedResponse = new ContinuousCareController(activity, args[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String liveResponse) {
                try {
                    ResponseModel responseModel = objectMapper.readValue(liveResponse, UpdatePatientBill.class);
                    if (responseModel.getStatus()) {
                        // A successful disable reply is cached under args[0].
                        fetchCachedResponse.writeCache(responseModel, args[0]);
                        serviceListener.serviceSuccess((UpdatePatientBill) responseModel);
                    } else {
                        serviceListener.serviceFailed(liveResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(liveResponse);
                }
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }
        });
    }

    /**
     * Resends a patient bill invoice.
     *
     * @param activity        The {@link BaseActivity} context.
     * @param serviceListener Listener to handle success or failure.
     * @param args            Variable arguments, where args[0] identifies the request and is the cache key.
     */
    public void resendPatientBillInvoice(BaseActivity activity, String[] keys, String[] values, final ServiceListener<ResponseModel> serviceListener, String... args) {
        // The reply is read as the plain ResponseModel, so only the status field matters for
        // success.
        fetchCachedResponse = new ContinuousCareController(activity, args[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String liveResponse) {
                try {
                    ResponseModel responseModel = objectMapper.readValue(liveResponse, ResponseModel.class);
                    if (responseModel.getStatus()) {
                        // Cached under args[0] like the other write calls.
                        fetchCachedResponse.writeCache(responseModel, args[0]);
                        serviceListener.serviceSuccess(responseModel);
                    } else {
                        serviceListener.serviceFailed(liveResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(liveResponse);
                }
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }
        });
    }

    /**
     * Adds a patient billing. The response is not written to the cache.
     *
     * @param activity        The {@link BaseActivity} context.
     * @param serviceListener Listener to handle success or failure.
     * @param args            Variable arguments, where args[0] identifies the request.
     */
    public void addPatientBilling(BaseActivity activity, String[] keys, String[] values, final ServiceListener<AddPatientBillingResponse> serviceListener, String... args) {
        // Unlike the other calls, nothing is written to the cache here, so a cached callback can
        // only come from an entry written elsewhere under args[0].
        fetchCachedResponse = new ContinuousCareController(activity, args[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetchWithParams(keys, values, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String liveResponse) {
                try {
                    // Parsed as AddPatientBillingResponse; a status of false reports the raw body
                    // to serviceFailed.
                    ResponseModel responseModel = objectMapper.readValue(liveResponse, AddPatientBillingResponse.class);
                    if (responseModel.getStatus()) {
                        serviceListener.serviceSuccess((AddPatientBillingResponse) responseModel);
                    } else {
                        serviceListener.serviceFailed(liveResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(liveResponse);
                }
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }
        });
    }


    /**
     * Fetches the patient billing list, from the cache and from the server.
     *
     * @param activity        The {@link BaseActivity} context.
     * @param serviceListener Listener to handle success or failure.
     * @param args            Variable arguments, where args[0] identifies the request and is the cache key.
     */
    public void getPatientBillingList(boolean isLive, BaseActivity activity, final ServiceListener<GetPatientBillingListResponse> serviceListener, String... args) {
        // Same pattern as getBillingList, with the reply parsed as GetPatientBillingListResponse.
        fetchCachedResponse = new ContinuousCareController(activity, args[0], activity.getProgressViewLayout());
        fetchCachedResponse.fetch(isLive, 1, new ContinuousCareController.LiveResponseCallback() {
            private void parseApiResponse(String liveResponse) {
                try {
                    ResponseModel responseModel = objectMapper.readValue(liveResponse, GetPatientBillingListResponse.class);
                    if (responseModel.getStatus()) {
                        // A successful list reply refreshes the cache under args[0].
                        fetchCachedResponse.writeCache(responseModel, args[0]);
                        serviceListener.serviceSuccess((GetPatientBillingListResponse) responseModel);
                    } else {
                        serviceListener.serviceFailed(liveResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed(liveResponse);
                }
            }

            @Override
            public void responseFromCache(String cachedResponse) {
                parseApiResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                parseApiResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                serviceListener.serviceFailed(errorResponse);
            }
        });
    }


    /**
     * Returns the controller of the most recent call, not one tied to a given request.
     */
    public ContinuousCareController getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    /**
     * Whatever is set here is replaced by the next service call.
     */
    public void setFetchCachedResponse(ContinuousCareController fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }

    /**
     * Callback interface for the results of the payment service calls.
     */
    public interface ServiceListener<T> {
        /**
         * Receives the parsed model, cast to the listener's type.
         */
        void serviceSuccess(T model);

        /**
         * Receives the raw response or error body, which may not be valid JSON.
         */
        void serviceFailed(String error);
    }

}
