/*
 * Process-wide singleton that sends registration-flow requests through FetchCachedResponse and
 * maps the JSON replies to model objects with the shared Jackson ObjectMapper. Four methods POST
 * index-aligned key and value arrays to fixed endpoints. Three check methods take their URL as
 * strings[0], read through getCachedResponse and store the parsed model back as a cache object
 * under that URL. Every method replaces the shared fetchCachedResponse field with a new instance.
 * A parsed model goes to serviceSuccess, and a parse exception or live error goes to
 * serviceFailed.
 */
package com.privonex.health.hp.home.registration.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hp.appconstant.ApiConstant;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.controller.BaseActivity;
import com.privonex.health.hp.home.registration.model.CheckDomainNameResponseModel;
import com.privonex.health.hp.home.registration.model.CheckUserNameResponseModel;
import com.privonex.health.hp.home.registration.model.CheckUserValidityResponse;
import com.privonex.health.hp.home.registration.model.CreateAccount;
import com.privonex.health.hp.home.registration.model.ResendVerificationCodeModel;
import com.privonex.health.hp.home.registration.model.ValidateDomainModel;
import com.privonex.health.hp.home.registration.model.ValidateVerificationCodeResponseModel;
import com.privonex.health.hp.home.service.LoginService;
import com.privonex.health.hp.managers.internet.FetchCachedResponse;
import com.privonex.health.hp.managers.utils.Log;

public  class RegistrationService {
    /**
     * Taken from AppController when the single instance is created, then reused for every parse.
     */
    ObjectMapper objectMapper = AppController.getObjectMapper();
    private static RegistrationService registrationService = null;

    private RegistrationService(){
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static RegistrationService getInstance() {
        if (registrationService == null) {
            registrationService = new RegistrationService();
        }
        return registrationService;
    }

    /**
     * Overwritten at the start of every request method, so the getter returns the fetcher of the
     * most recently started request.
     */
    FetchCachedResponse fetchCachedResponse ;

    public FetchCachedResponse getFetchCachedResponse() {
        return fetchCachedResponse;
    }

    public void setFetchCachedResponse(FetchCachedResponse fetchCachedResponse) {
        this.fetchCachedResponse = fetchCachedResponse;
    }





    /**
     * The four POST methods take this listener raw, so serviceSuccess receives a plain Object that
     * callers must cast. The check methods use LoginService.ServiceListener instead.
     */
    public interface ServiceListener<T> {
        public void serviceSuccess(T object);
        public void serviceFailed();
    }

    /**
     * Posts the caller's keys and values to VP_CREATE_ACCOUNT while the activity's progress view
     * layout is handed to the fetcher. Cached and live replies both go through the same parse.
     */
    public void userRegistration(final BaseActivity baseActivity, String[] keys, String[] values, final ServiceListener serviceListener){
        fetchCachedResponse = new FetchCachedResponse(baseActivity,ApiConstant.VP_CREATE_ACCOUNT,false,baseActivity.getProgressViewLayout());
        fetchCachedResponse.postResponse(keys,values,new FetchCachedResponse.FindCachedResponse() {
        @Override
        public void responseFromCache(String responseFromCache) {
            parseApiResponse(responseFromCache);
        }

        @Override
        public void responseFromLive(String responseFromLive) {
            parseApiResponse(responseFromLive);
        }

        private void parseApiResponse(String responseFromLiveOrCache) {
            Log.d("LOG", "13Jan2017 "+responseFromLiveOrCache);
            try {
                // serviceSuccess sits inside the try, so an exception thrown by the listener's own
                // success handler also triggers serviceFailed afterwards.
                CreateAccount createAccount=objectMapper.readValue(responseFromLiveOrCache, CreateAccount.class);
                serviceListener.serviceSuccess(createAccount);
            } catch (Exception e) {
                e.printStackTrace();
                serviceListener.serviceFailed();
            }
        }

        @Override
        public void responseFromLiveError(String responseFromLiveOrCache) {
            // The error text is dropped, and the listener learns only that the call failed.
            serviceListener.serviceFailed();
        }
    });

   }

    /**
     * Same flow as userRegistration against VP_VALIDATE_DOMAIN_URL, producing a
     * ValidateDomainModel.
     */
    public void validateDomainUrl(final BaseActivity baseActivity, String[] keys, String[] values, final ServiceListener serviceListener){
        fetchCachedResponse = new FetchCachedResponse(baseActivity,ApiConstant.VP_VALIDATE_DOMAIN_URL,false,baseActivity.getProgressViewLayout());
        fetchCachedResponse.postResponse(keys,values,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                parseApiResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseApiResponse(responseFromLive);
            }

            private void parseApiResponse(String responseFromLiveOrCache) {
                Log.d("LOG", "13Jan2017 "+responseFromLiveOrCache);

                try {
                    ValidateDomainModel validateDomainModel=objectMapper.readValue(responseFromLiveOrCache, ValidateDomainModel.class);
                    serviceListener.serviceSuccess(validateDomainModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLiveOrCache) {
                serviceListener.serviceFailed();
            }
        });

    }

    /**
     * Same flow against VP_RESENDVERIFICATIONCODE_URL, producing a ResendVerificationCodeModel.
     */
    public void resendVerificationCode(final BaseActivity baseActivity, String[] keys, String[] values, final ServiceListener serviceListener){
        fetchCachedResponse = new FetchCachedResponse(baseActivity,ApiConstant.VP_RESENDVERIFICATIONCODE_URL,false,baseActivity.getProgressViewLayout());
        fetchCachedResponse.postResponse(keys,values,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                parseApiResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseApiResponse(responseFromLive);
            }

            private void parseApiResponse(String responseFromLiveOrCache) {
                Log.d("LOG", "13Jan2017 "+responseFromLiveOrCache);

                try {
                    ResendVerificationCodeModel resendVerificationCodeModel=objectMapper.readValue(responseFromLiveOrCache, ResendVerificationCodeModel.class);
                    serviceListener.serviceSuccess(resendVerificationCodeModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLiveOrCache) {
                serviceListener.serviceFailed();
            }
        });

    }

    /**
     * Same flow against VP_VALIDATE_VERIFICATION_CODE, producing a
     * ValidateVerificationCodeResponseModel.
     */
    public void validateVerificationCode(final BaseActivity baseActivity, String[] keys, String[] values, final ServiceListener serviceListener){
        fetchCachedResponse = new FetchCachedResponse(baseActivity,ApiConstant.VP_VALIDATE_VERIFICATION_CODE,false,baseActivity.getProgressViewLayout());
        fetchCachedResponse.postResponse(keys,values,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                parseApiResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseApiResponse(responseFromLive);
            }

            private void parseApiResponse(String responseFromLiveOrCache) {
                Log.d("LOG", "13Jan2017 "+responseFromLiveOrCache);

                try {
                    ValidateVerificationCodeResponseModel validateVerificationCodeResponse=objectMapper.readValue(responseFromLiveOrCache, ValidateVerificationCodeResponseModel.class);
                    serviceListener.serviceSuccess(validateVerificationCodeResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLiveOrCache) {
                serviceListener.serviceFailed();
            }
        });

    }

    /**
     * strings[0] is the URL and cache key, and any further strings are unused. With no strings,
     * strings[0] throws ArrayIndexOutOfBoundsException before any request is made. isNetwork is
     * passed straight to getCachedResponse.
     */
    public void checkUserValidity(boolean isNetwork, final BaseActivity baseActivity,final LoginService.ServiceListener serviceListener, final String... strings){
        fetchCachedResponse = new FetchCachedResponse(baseActivity,strings[0],false, baseActivity.getProgressViewLayout());
        // Called with true here and in checkUsernameAvailability, but not in
        // checkDomainNameAvailability.
        fetchCachedResponse.hideTostInfo(true);
        fetchCachedResponse.getCachedResponse(isNetwork,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                parseApiResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseApiResponse(responseFromLive);

            }

            private void parseApiResponse(String responseFromLiveOrCache) {
                Log.v("LOG", "17Jan2016 responseFromLiveOrCache "+responseFromLiveOrCache);
                try {
                    CheckUserValidityResponse checkUserValidityResponse= objectMapper.readValue(responseFromLiveOrCache, CheckUserValidityResponse.class);
                    // Caches the parsed model under the URL before notifying the listener, even
                    // when the reply itself came from the cache. The callback reads the shared
                    // field at completion time, not necessarily the instance that started this
                    // request.
                    fetchCachedResponse.setCacheObject(checkUserValidityResponse,strings[0]);
                    serviceListener.serviceSuccess(checkUserValidityResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLiveOrCache) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Same cached-check flow as checkUserValidity, mapping the reply to a
     * CheckUserNameResponseModel.
     */
    public void checkUsernameAvailability(boolean isNetwork, final BaseActivity baseActivity,final LoginService.ServiceListener serviceListener, final String... strings){
        fetchCachedResponse = new FetchCachedResponse(baseActivity,strings[0],false, baseActivity.getProgressViewLayout());
        fetchCachedResponse.hideTostInfo(true);
        fetchCachedResponse.getCachedResponse(isNetwork,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                parseApiResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseApiResponse(responseFromLive);

            }

            private void parseApiResponse(String responseFromLiveOrCache) {
                Log.v("LOG", "17Jan2016 responseFromLiveOrCache "+responseFromLiveOrCache);
                try {
                    CheckUserNameResponseModel checkUserNameResponseModel= objectMapper.readValue(responseFromLiveOrCache, CheckUserNameResponseModel.class);
                    fetchCachedResponse.setCacheObject(checkUserNameResponseModel,strings[0]);
                    serviceListener.serviceSuccess(checkUserNameResponseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLiveOrCache) {
                serviceListener.serviceFailed();
            }
        });
    }

    /**
     * Same cached-check flow, mapping to a CheckDomainNameResponseModel, without the hideTostInfo
     * call.
     */
    public void checkDomainNameAvailability(boolean isNetwork, final BaseActivity baseActivity, final LoginService.ServiceListener serviceListener, final String... strings){
        fetchCachedResponse = new FetchCachedResponse(baseActivity,strings[0],false, baseActivity.getProgressViewLayout());
         fetchCachedResponse.getCachedResponse(isNetwork,new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                parseApiResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                parseApiResponse(responseFromLive);

            }

            private void parseApiResponse(String responseFromLiveOrCache) {
                Log.v("LOG", "17Jan2016 responseFromLiveOrCache "+responseFromLiveOrCache);
                try {
                    CheckDomainNameResponseModel checkDomainNameResponseModel= objectMapper.readValue(responseFromLiveOrCache, CheckDomainNameResponseModel.class);
                    // As in the other checks, the model is cached under strings[0] through the
                    // shared field before serviceSuccess runs.
                    fetchCachedResponse.setCacheObject(checkDomainNameResponseModel,strings[0]);
                    serviceListener.serviceSuccess(checkDomainNameResponseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    serviceListener.serviceFailed();
                }
            }

            @Override
            public void responseFromLiveError(String responseFromLiveOrCache) {
                serviceListener.serviceFailed();
            }
        });
    }

}
