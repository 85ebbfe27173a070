package app.fare;

import app.core.Account;
import app.core.AppModule;
import app.core.AuthService;
import app.core.ErrorHandler;
import app.core.MainScreen;
import app.core.Preferences;
import app.core.Profile;
import app.core.RemoteService;
import app.core.Response;
import app.core.Session;
import app.core.TopUpService;
import app.core.Transaction;
import app.core.Transformer;

import org.json.JSONObject;

import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;

/**
 * Functional facades to grant access the system's auxiliary services
 */
public class ServiceLocator extends AppModule {

	/**
	 * Each call builds a new controller, so the providers below never share an instance.
	 */
	private MainScreen createUserService() {
		return new ArrivalHomeController(getConfig(), this);
	}

	private TopUpService createCardService() {
		return new CardTopUpService(getConfig(), this);
	}

	private RemoteService createPaymentService() {
		return new PaymentRemoteService(getConfig(), this);
	}

	private AuthService createSettingsService() {
		return new SettingsAuthService(getConfig(), this);
	}

	/**
	 * Maps the module's factory interfaces to this package's implementations.
	 */
	@Override
	public Account.AccountFactory getAccountFactory() {
		return new Account.AccountFactory() {
			@Override
			public Account parse(JSONObject jsonObject) {
				return new UserProfile(jsonObject);
			}
		};
	}

	@Override
	public Profile.ProfileFactory getPassFactory() {
		return new Profile.ProfileFactory() {
			@Override
			public Profile createFull(JSONObject cardStatuses, ConsentRepository cardRepository, Preferences profileProvider, Transformer labelProvider, ConnectivityChecker.Clock timeSource) {
				return new CardData(cardStatuses, cardRepository, profileProvider, labelProvider, timeSource);
			}

			// Builds its own reader, label provider and time source from the config, so callers
			// only need the JSON and preferences.
			@Override
			public Profile createSimple(JSONObject cardStatuses, Preferences profileProvider) {
				ConnectivityChecker connectivity = getConfig().connectivityCheckerFactory().create();
				ConsentRepository reader = getConfig().settingsFactory().createFor(connectivity);
				// The same reader serves as card storage and as input to the transformer.
				return createFull(cardStatuses, reader, profileProvider, getTransformerFactory().create(reader, connectivity), connectivity.getClock());
			}
		};
	}

	@Override
	public Transformer.TransformerFactory getTransformerFactory() {
		// Method references require these constructors to match the factory signatures.
		return CachedLabelProvider::new;
	}

	/**
	 * Each provider defers creation until its get method is called, so every call returns a fresh
	 * service.
	 */
	@Override
	public MainScreen.MainScreenProvider getMainScreenProvider() {
		return () -> ServiceLocator.this.createUserService();
	}

	@Override
	public TopUpService.TopUpServiceProvider getTopUpServiceProvider() {
		return () -> ServiceLocator.this.createCardService();
	}

	@Override
	public RemoteService.RemoteServiceProvider getRemoteServiceProvider() {
		return () -> ServiceLocator.this.createPaymentService();
	}

	@Override
	public AuthService.AuthServiceProvider getAuthServiceProvider() {
		return () -> ServiceLocator.this.createSettingsService();
	}

	@Override
	public ErrorHandler.ErrorHandlerFactory getErrorHandlerFactory() {
		return new ErrorHandler.ErrorHandlerFactory() {
			// Builds a reader, looks up the current account and takes the request factory on every
			// call; no handler is cached.
			@Override
			public ErrorHandler create() {
				return createWithHandlers(getConfig().settingsFactory().createFor(getConfig().connectivityCheckerFactory().create()),
				                          getAuthServiceProvider().getAuthService().getAccount(),
				                          getConfig().requestFactory());
			}

			@Override
			public ErrorHandler createWithHandlers(ConsentRepository reader, Account account, AppModule.RequestFactory terminalFactory) {
				return new ErrorReporter(reader, account, terminalFactory);
			}
		};
	}

	@Override
	public Session.SessionFactory getSessionFactory() {
		return AuthToken::new;
	}

	@Override
	public Response.ResponseFactory getResponseFactory() {
		return new Response.ResponseFactory() {
			@Override
			public Response create() {
				return new FareOffer();
			}

			@Override
			public Response createFromJson(JSONObject bundle, Session session, boolean connected) {
				return new FareOffer(bundle, session, connected);
			}
		};
	}

	@Override
	public Transaction.TransactionFactory getTransactionFactory() {
		return RechargeRecord::new;
	}
}
