/*
 * Maps numeric result codes to user-facing messages in English, Italian, Spanish, Portuguese,
 * French and German. A static initializer fills six HashMaps once, when the class is first loaded,
 * using the values the public code fields hold at that moment as keys. getErrorString reads the
 * app's current language on every call and looks the code up in the matching table. It uses the
 * English table when the language has no table of its own, or when the localized table has no
 * non-empty entry for the code.
 */
package com.telritix.hookupapp.config;

import android.text.TextUtils;

import com.telritix.hookupapp.app.App;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeConfig {
    /**
     * Default table and the fallback for every lookup. It holds the English message for every code
     * the class enters anywhere, and it is the only table with entries for codes 36 to 40. A code
     * with no entry here, such as 32, 33 or 35, makes getErrorString return null.
     */
    private static Map<Integer, String> mErrorCode = new HashMap<>();
    /**
     * Localized tables keyed by the same codes as the English one. Each is consulted only when the
     * device language matches its two-letter code, and a missing or empty entry sends the lookup
     * back to the English table.
     */
    private static Map<Integer, String> mErrorCode_IT = new HashMap<>();
    private static Map<Integer, String> mErrorCode_ES = new HashMap<>();
    private static Map<Integer, String> mErrorCode_PT = new HashMap<>();
    private static Map<Integer, String> mErrorCode_FR = new HashMap<>();
    private static Map<Integer, String> mErrorCode_DE = new HashMap<>();

    /**
     * success
     */
    public static int Success = 0;
    /**
     * The code fields are plain static ints, not constants. The tables are keyed by the values
     * these fields hold when the static initializer runs, so giving a field a new value later does
     * not move its message, and lookups with the new value miss.
     */
    public static int Failure = 1;
    public static int Session_Invalidation = 2;
    public static int ERROR_ServiceSavefile = 3;
    public static int FILE_File_Type_Error = 4;
    public static int RequestTooFrequently = 5;
    public static int Fb_Null_Error = 6;
    public static int Fb_Token_Error = 7;
    public static int Re_Null_Error = 8;
    public static int Re_Email_Error = 9;
    public static int Re_NikeName_Error = 10;
    public static int Re_Account_Or_Pw_Error = 11;
    public static int Re_Account_Error = 12;
    public static int FILE_File_Not_Exist = 13;
    public static int DELETE_FAILURE = 14;
    public static int PAY_USER_NOT_MATCH = 15;
    public static int ORDER_NOT_PAY = 16;
    public static int ORDER_NOT_INVAILD = 17;
    public static int ORDER_HAVE_USED = 18;
    public static int DISABLE_ACCOUNT = 19;
    public static int DELETE_ACCOUNT = 20;
    public static int Fb_Re_Email_Error = 21;
    public static int Fb_Re_Email_NULL_Error = 22;
    public static int ERROR_HEADIMAGE_NULL = 23;
    public static int ERROR_HEADIMAGE_BLOCK = 24;
    public static int ERROR_SIGNINED = 25;
    public static int ERROR_NCOINS = 26;
    public static int ORDER_HAVE_ACCOUNT = 27;
    public static int ERROR_LIKEME_OR_VIEW_GUEST = 28;
    public static int ERROR_USERPROFILE_CODE = 29;
    public static int ERROR_PAYMENT_NOTTHING = 30;
    public static int ERROR_USERPROFILE_BLOCK = 31;
    /**
     * Numbering skips 32 and 33 here and 35 below. No field or message exists for those values, so
     * getErrorString(32) returns null.
     */
    public static int ORDER_PENDING = 34;
    public static int ERROR_PAYMENT_VERIFY = 36;
    public static int ERROR_PAYMENT_EXPIRES_NULL = 37;
    public static int ERROR_NICKNAME = 38;
    public static int ERROR_CALL_FCM_TOKEN = 39;
    /**
     * Highest numbered code. A new code needs a field and at least an English entry to return any
     * text; without a localized entry it shows the English text in every language.
     */
    public static int ERROR_CALL_HANG_UP = 40;


    /**
     * Match lies far outside the 0 to 40 range but is still entered in every table, so
     * getErrorString(9999) yields the localized match text.
     */
    public static int Match = 9999;
    /**
     * These three share the values 0, 1 and 2 with Success, Failure and Session_Invalidation and
     * have no entries of their own. For example, getErrorString(ERROR_PWD_Error) looks up key 2
     * and returns the invalid-login text.
     */
    public static int ERROR_DEFAULT = 0;
    public static int ERROR_Return_Normal = 1;
    public static int ERROR_PWD_Error = 2;

    static {

        /**
         * error
         */
        mErrorCode.put(Success, "Succeed");
        // HashMap.put replaces the value for a repeated key. A new code that reused an existing
        // value would therefore silently overwrite the earlier message instead of adding a second
        // one.
        mErrorCode.put(Failure, "Failed, please try again.");
        mErrorCode.put(Session_Invalidation, "Invalid login, please try again.");
        mErrorCode.put(ERROR_ServiceSavefile, "Failed");
        mErrorCode.put(FILE_File_Type_Error, "Invalid request");
        mErrorCode.put(RequestTooFrequently, "Please try later.");
        mErrorCode.put(Fb_Null_Error, "Failed to login with Facebook, please try again.");
        mErrorCode.put(Fb_Token_Error, "Failed to login with Facebook, please try again.");
        mErrorCode.put(Re_Null_Error, "Email, Username or Password can’t be ");
        mErrorCode.put(Re_Email_Error, "Email already exists.");
        mErrorCode.put(Re_NikeName_Error, "Username already exists.");
        mErrorCode.put(Re_Account_Or_Pw_Error, "The username or password is not correct!");
        mErrorCode.put(Re_Account_Error, "The account doesn’t exist.");
        mErrorCode.put(FILE_File_Not_Exist, "Oops, there is nothing!");
        mErrorCode.put(DELETE_FAILURE, "Failed to delete.");
        mErrorCode.put(Match, "It’s a match!");
        // getErrorString returns this template with its %s unfilled. A caller has to pass the
        // result through String.format with one argument to insert the value, and each language's
        // version of this message holds exactly one %s.
        mErrorCode.put(PAY_USER_NOT_MATCH, "This order doesn’t match with the account.\n please use \"%s\" to complete the payment.");
        mErrorCode.put(ORDER_NOT_PAY, "The order is incomplete.");
        mErrorCode.put(ORDER_NOT_INVAILD, "Invalid order");
        mErrorCode.put(ORDER_HAVE_USED, "The order has been taken.");
        mErrorCode.put(DISABLE_ACCOUNT, "Your account has been disabled.");
        mErrorCode.put(DELETE_ACCOUNT, "Your account has been deleted.");
        mErrorCode.put(Fb_Re_Email_Error, "Email already exists.");
        mErrorCode.put(Fb_Re_Email_NULL_Error, "Email is null.");
        mErrorCode.put(ERROR_HEADIMAGE_NULL, "Headimage is null.");
        mErrorCode.put(ERROR_HEADIMAGE_BLOCK, "Headimage is blocked.");
        mErrorCode.put(ERROR_SIGNINED, "Signed in.");
        mErrorCode.put(ERROR_NCOINS, "Lack of Coins.");
        // Same single-%s template form as PAY_USER_NOT_MATCH, so it needs the same formatting step
        // after lookup in every language.
        mErrorCode.put(ORDER_HAVE_ACCOUNT, "One Google account can only be used for one subscription.\n please use \"%s\" to complete the payment.");
        mErrorCode.put(ERROR_LIKEME_OR_VIEW_GUEST, "Insufficient permissions.");
        mErrorCode.put(ERROR_USERPROFILE_CODE, "User does not exist.");
        mErrorCode.put(ERROR_PAYMENT_NOTTHING, "Order does not exist.");
        mErrorCode.put(ERROR_USERPROFILE_BLOCK, "This user has blocked you!");
        mErrorCode.put(ORDER_PENDING, "Order processing, please wait!");
        // Codes 36 to 40 are entered only in this English table. Under an Italian, Spanish,
        // Portuguese, French or German locale their localized lookup gets null, and getErrorString
        // then returns these English strings. For example, code 40 under French yields the English
        // cancelled-call message.
        mErrorCode.put(ERROR_PAYMENT_VERIFY, "Payment platform verification failed");
        mErrorCode.put(ERROR_PAYMENT_EXPIRES_NULL, "The order expiration time is empty");
        mErrorCode.put(ERROR_NICKNAME, "Special characters in username");
        mErrorCode.put(ERROR_CALL_FCM_TOKEN, "The other party does not receive voice calls temporarily");
        mErrorCode.put(ERROR_CALL_HANG_UP, "The other party has cancelled the call");


        /**
         * IT
         */
        mErrorCode_IT.put(Success, "Riuscito");
        // Italian table, chosen when the language is it. It covers codes 0 to 31, 34 and 9999, the
        // same key set as each of the other four localized tables.
        mErrorCode_IT.put(Failure, "Fallito");
        mErrorCode_IT.put(Session_Invalidation, "Accesso fallito, per favore riprova.");
        mErrorCode_IT.put(ERROR_ServiceSavefile, "Fallito.");
        mErrorCode_IT.put(FILE_File_Type_Error, "Richiesta invalida.");
        mErrorCode_IT.put(RequestTooFrequently, "Per favore, riprova più tardi.");
        mErrorCode_IT.put(Fb_Null_Error, "Accesso a Facebook fallito, per favore riprova.");
        mErrorCode_IT.put(Fb_Token_Error, "Accesso a Facebook fallito, per favore riprova.");
        mErrorCode_IT.put(Re_Null_Error, "Email, Username e Password non possono essere");
        mErrorCode_IT.put(Re_Email_Error, "Email già in uso");
        mErrorCode_IT.put(Re_NikeName_Error, "Username già in uso.");
        mErrorCode_IT.put(Re_Account_Or_Pw_Error, "L'username o la password non sono corretti!");
        mErrorCode_IT.put(Re_Account_Error, "L'account non esiste.");
        mErrorCode_IT.put(FILE_File_Not_Exist, "Oops, non c'è niente qui!");
        mErrorCode_IT.put(DELETE_FAILURE, "Eliminazione fallita.");
        mErrorCode_IT.put(Match, "Corrisponde!");
        mErrorCode_IT.put(PAY_USER_NOT_MATCH, "Questo ordine non corrisponde a questo account.\n per favore usare \"%s\" per completare il pagamento");
        mErrorCode_IT.put(ORDER_NOT_PAY, "L'ordine è incompleto.");
        mErrorCode_IT.put(ORDER_NOT_INVAILD, "Ordine invalido.");
        mErrorCode_IT.put(ORDER_HAVE_USED, "L'ordine è stato preso in carico.");
        mErrorCode_IT.put(DISABLE_ACCOUNT, "Il tuo account è stato disabilitato.");
        mErrorCode_IT.put(DELETE_ACCOUNT, "Il tuo account è stato cancellato");
        mErrorCode_IT.put(Fb_Re_Email_Error, "Email già esistente");
        mErrorCode_IT.put(Fb_Re_Email_NULL_Error, "Email è null.");
        mErrorCode_IT.put(ERROR_HEADIMAGE_NULL, "Headimage è null.");
        mErrorCode_IT.put(ERROR_HEADIMAGE_BLOCK, "Headimage è bloccato.");
        mErrorCode_IT.put(ERROR_SIGNINED, "Entrato");
        mErrorCode_IT.put(ERROR_NCOINS, "Mancanza di monete.");
        mErrorCode_IT.put(ORDER_HAVE_ACCOUNT, "Può essere utilizzato un solo account Google per iscrizione. \n per favore usare \"%s\" per completare il pagamento.");
        mErrorCode_IT.put(ERROR_LIKEME_OR_VIEW_GUEST, "Permessi insufficienti.");
        mErrorCode_IT.put(ERROR_USERPROFILE_CODE, "Questo utente non esiste.");
        mErrorCode_IT.put(ERROR_PAYMENT_NOTTHING, "Questo ordine non esiste.");
        mErrorCode_IT.put(ERROR_USERPROFILE_BLOCK, "Questo utente ti ha bloccato!");
        // Last Italian entry. Nothing at 36 to 40 is added to this table, which is what makes
        // those codes fall through to English for Italian users.
        mErrorCode_IT.put(ORDER_PENDING, "Order processing, please wait!");

        /**
         * ES
         */
        mErrorCode_ES.put(Success, "Éxito");
        // Spanish table, selected for language es. It has the same keys as the Italian one, so the
        // same codes fall back to English.
        mErrorCode_ES.put(Failure, "Fallo");
        mErrorCode_ES.put(Session_Invalidation, "Inicio de sesión inválido, por favor inténtelo de nuevo.");
        mErrorCode_ES.put(ERROR_ServiceSavefile, "Fallido");
        mErrorCode_ES.put(FILE_File_Type_Error, "Solicitud inválida");
        mErrorCode_ES.put(RequestTooFrequently, "Por favor, inténtelo más tarde.");
        mErrorCode_ES.put(Fb_Null_Error, "No se pudo iniciar sesión con Facebook, inténtalo de nuevo.");
        mErrorCode_ES.put(Fb_Token_Error, "No se pudo iniciar sesión con Facebook, inténtalo de nuevo.");
        mErrorCode_ES.put(Re_Null_Error, "El correo electrónico, el nombre de usuario o la contraseña no pueden ser ");
        mErrorCode_ES.put(Re_Email_Error, "El correo electrónico ya existe.");
        mErrorCode_ES.put(Re_NikeName_Error, "El nombre de usuario ya existe.");
        mErrorCode_ES.put(Re_Account_Or_Pw_Error, "¡El nombre de usuario o la contraseña no son correctos!");
        mErrorCode_ES.put(Re_Account_Error, "La cuenta no existe.");
        mErrorCode_ES.put(FILE_File_Not_Exist, "¡Oops, no hay nada!");
        mErrorCode_ES.put(DELETE_FAILURE, "No se ha podido eliminar.");
        mErrorCode_ES.put(Match, "¡Es una coincidencia!");
        mErrorCode_ES.put(PAY_USER_NOT_MATCH, "Este pedido no coincide con la cuenta. Por favor, use \"%s\" para completar el pago.");
        mErrorCode_ES.put(ORDER_NOT_PAY, "El pedido está incompleto.");
        mErrorCode_ES.put(ORDER_NOT_INVAILD, "Orden inválida");
        mErrorCode_ES.put(ORDER_HAVE_USED, "La orden ha sido tomada.");
        mErrorCode_ES.put(DISABLE_ACCOUNT, "Su cuenta ha sido desactivada.");
        mErrorCode_ES.put(DELETE_ACCOUNT, "Su cuenta ha sido eliminada.");
        mErrorCode_ES.put(Fb_Re_Email_Error, "El correo electrónico ya existe.");
        mErrorCode_ES.put(Fb_Re_Email_NULL_Error, "El correo electrónico es nulo.");
        mErrorCode_ES.put(ERROR_HEADIMAGE_NULL, "La imagen de la cabeza es nula.");
        mErrorCode_ES.put(ERROR_HEADIMAGE_BLOCK, "La imagen de la cabeza está bloqueada.");
        mErrorCode_ES.put(ERROR_SIGNINED, "Identifícate.");
        mErrorCode_ES.put(ERROR_NCOINS, "No hay monedas.");
        mErrorCode_ES.put(ORDER_HAVE_ACCOUNT, "Una cuenta de Google sólo puede ser usada para una suscripción. Por favor, use \"%s\" para completar el pago.");
        mErrorCode_ES.put(ERROR_LIKEME_OR_VIEW_GUEST, "Permisos insuficientes.");
        mErrorCode_ES.put(ERROR_USERPROFILE_CODE, "El usuario no existe.");
        mErrorCode_ES.put(ERROR_PAYMENT_NOTTHING, "El pedido no existe.");
        mErrorCode_ES.put(ERROR_USERPROFILE_BLOCK, "¡Este usuario te ha bloqueado!");
        mErrorCode_ES.put(ORDER_PENDING, "Order processing, please wait!");



        /**
         * PT
         */

        mErrorCode_PT.put(Success, "Sucesso");
        // Portuguese table, selected for language pt, with the same key set as the Italian one.
        mErrorCode_PT.put(Failure, "Falhou");
        mErrorCode_PT.put(Session_Invalidation, "Login inválido, por favor, tente novamente.");
        mErrorCode_PT.put(ERROR_ServiceSavefile, "Falhou");
        mErrorCode_PT.put(FILE_File_Type_Error, "Pedido inválido");
        mErrorCode_PT.put(RequestTooFrequently, "Por favor tente mais tarde.");
        mErrorCode_PT.put(Fb_Null_Error, "Falha ao fazer login no Facebook, tente novamente.");
        mErrorCode_PT.put(Fb_Token_Error, "Falha ao fazer login no Facebook, tente novamente.");
        mErrorCode_PT.put(Re_Null_Error, "E-mail, nome de utilizador ou senha não podem ser");
        mErrorCode_PT.put(Re_Email_Error, "E-mail já existe.");
        mErrorCode_PT.put(Re_NikeName_Error, "O nome de utilizador já existe.");
        mErrorCode_PT.put(Re_Account_Or_Pw_Error, "O nome de utilizador ou senha não está correto!");
        mErrorCode_PT.put(Re_Account_Error, "A conta não existe.");
        mErrorCode_PT.put(FILE_File_Not_Exist, "Ups, não há nada!");
        mErrorCode_PT.put(DELETE_FAILURE, "Falha ao eliminar.");
        mErrorCode_PT.put(Match, "É uma combinação!");
        mErrorCode_PT.put(PAY_USER_NOT_MATCH, "Esta encomenda não combina com a conta. Por favor use \"%s\" para completar o pagamento.");
        mErrorCode_PT.put(ORDER_NOT_PAY, "O pedido está incompleto.");
        mErrorCode_PT.put(ORDER_NOT_INVAILD, "Pedido inválido");
        mErrorCode_PT.put(ORDER_HAVE_USED, "O pedido foi recebido.");
        mErrorCode_PT.put(DISABLE_ACCOUNT, "A sua conta foi desativada.");
        mErrorCode_PT.put(DELETE_ACCOUNT, "A sua conta foi eliminada.");
        mErrorCode_PT.put(Fb_Re_Email_Error, "E-mail já existe.");
        mErrorCode_PT.put(Fb_Re_Email_NULL_Error, "O email é nulo.");
        mErrorCode_PT.put(ERROR_HEADIMAGE_NULL, "Headimage nula.");
        mErrorCode_PT.put(ERROR_HEADIMAGE_BLOCK, "Headimage bloqueada.");
        mErrorCode_PT.put(ERROR_SIGNINED, "Registo completo");
        mErrorCode_PT.put(ERROR_NCOINS, "Falta de moedas.");
        mErrorCode_PT.put(ORDER_HAVE_ACCOUNT, "Uma conta Google só pode ser usada para uma subscrição.  Por favor use \"%s\" para completar o pagamento.");
        mErrorCode_PT.put(ERROR_LIKEME_OR_VIEW_GUEST, "Permissões insuficientes.");
        mErrorCode_PT.put(ERROR_USERPROFILE_CODE, "Utilizador não existe.");
        mErrorCode_PT.put(ERROR_PAYMENT_NOTTHING, "Pedido não existe.");
        mErrorCode_PT.put(ERROR_USERPROFILE_BLOCK, "Este utilizador bloqueou-o!");
        mErrorCode_PT.put(ORDER_PENDING, "Order processing, please wait!");



        /**
         * FR
         */
        mErrorCode_FR.put(Success, "Réussi");
        // French table, selected for language fr, with the same key set as the Italian one.
        mErrorCode_FR.put(Failure, "Échec");
        mErrorCode_FR.put(Session_Invalidation, "Authentification incorrecte, merci de réessayer.");
        mErrorCode_FR.put(ERROR_ServiceSavefile, "Échec");
        mErrorCode_FR.put(FILE_File_Type_Error, "Requête invalide");
        mErrorCode_FR.put(RequestTooFrequently, "Merci d'essayer plus tard.");
        mErrorCode_FR.put(Fb_Null_Error, "Échec de l'authentification avec Facebook, merci de réessayer.");
        mErrorCode_FR.put(Fb_Token_Error, "Échec de l'authentification avec Facebook, merci de réessayer.");
        mErrorCode_FR.put(Re_Null_Error, "L'email, l'identifiant ou le mot de passe ne peuvent pas être");
        mErrorCode_FR.put(Re_Email_Error, "L'email existe déjà.");
        mErrorCode_FR.put(Re_NikeName_Error, "L'identifiant existe déjà.");
        mErrorCode_FR.put(Re_Account_Or_Pw_Error, "L'identifiant ou le mot de passe est incorrect.");
        mErrorCode_FR.put(Re_Account_Error, "Le compte n'existe pas.");
        mErrorCode_FR.put(FILE_File_Not_Exist, "Oups, il n'y a rien!");
        mErrorCode_FR.put(DELETE_FAILURE, "Échec de la suppression.");
        mErrorCode_FR.put(Match, "C'est un match !");
        mErrorCode_FR.put(PAY_USER_NOT_MATCH, "Cette commande ne correspond pas avec le compte. \n merci d'utiliser \"%s\" pour procéder au paiement.");
        mErrorCode_FR.put(ORDER_NOT_PAY, "La commande est incomplète.");
        mErrorCode_FR.put(ORDER_NOT_INVAILD, "Commande invalide");
        mErrorCode_FR.put(ORDER_HAVE_USED, "Votre commande a été reçue.");
        mErrorCode_FR.put(DISABLE_ACCOUNT, "Votre compte a été désactivé.");
        mErrorCode_FR.put(DELETE_ACCOUNT, "Votre compte a été supprimé.");
        mErrorCode_FR.put(Fb_Re_Email_Error, "L'email existe déjà.");
        mErrorCode_FR.put(Fb_Re_Email_NULL_Error, "L'email n'est pas valable.");
        mErrorCode_FR.put(ERROR_HEADIMAGE_NULL, "L'image d'en-tête n'est pas valable.");
        mErrorCode_FR.put(ERROR_HEADIMAGE_BLOCK, "L'image d'en-tête est bloquée.");
        mErrorCode_FR.put(ERROR_SIGNINED, "Connectez-vous.");
        mErrorCode_FR.put(ERROR_NCOINS, "Pas assez de monnaie.");
        mErrorCode_FR.put(ORDER_HAVE_ACCOUNT, "Un compte Google ne peut être utilisé que pour un abonnement. \n merci d'utiliser \"%s\" pour procéder au paiement.");
        mErrorCode_FR.put(ERROR_LIKEME_OR_VIEW_GUEST, "Permissions insuffisantes.");
        mErrorCode_FR.put(ERROR_USERPROFILE_CODE, "L'utilisateur n'existe pas.");
        mErrorCode_FR.put(ERROR_PAYMENT_NOTTHING, "La commande n'existe pas.");
        mErrorCode_FR.put(ERROR_USERPROFILE_BLOCK, "Cet utilisateur vous a bloqué !");
        mErrorCode_FR.put(ORDER_PENDING, "Order processing, please wait!");

        /**
         * DE
         */
        mErrorCode_DE.put(Success, "Erfolgreich");
        // German table, selected for language de, with the same key set as the Italian one.
        mErrorCode_DE.put(Failure, "Fehlgeschlagen");
        mErrorCode_DE.put(Session_Invalidation, "Fehlgeschlagen Ungültige Anmeldung, bitte versuchen Sie es erneut.");
        mErrorCode_DE.put(ERROR_ServiceSavefile, "Fehlgeschlagen");
        mErrorCode_DE.put(FILE_File_Type_Error, "Ungültiger Antrag");
        mErrorCode_DE.put(RequestTooFrequently, "Bitte versuchen Sie es später.");
        mErrorCode_DE.put(Fb_Null_Error, "Anmeldung mit Facebook fehlgeschlagen, bitte versuchen Sie es erneut.");
        mErrorCode_DE.put(Fb_Token_Error, "Anmeldung mit Facebook fehlgeschlagen, bitte versuchen Sie es erneut.");
        mErrorCode_DE.put(Re_Null_Error, "E-Mail, Benutzername oder Passwort können nicht ");
        mErrorCode_DE.put(Re_Email_Error, "E-Mail existiert bereits.");
        mErrorCode_DE.put(Re_NikeName_Error, "Der Benutzernamen existiert bereits.");
        mErrorCode_DE.put(Re_Account_Or_Pw_Error, "Der Benutzername oder das Passwort ist nicht korrekt!");
        mErrorCode_DE.put(Re_Account_Error, "Das Konto existiert nicht.");
        mErrorCode_DE.put(FILE_File_Not_Exist, "Hoppla, da ist nichts!");
        mErrorCode_DE.put(DELETE_FAILURE, "Löschen fehlgeschlagen.");
        mErrorCode_DE.put(Match, "Es gibt eine Übereinstimmung!");
        mErrorCode_DE.put(PAY_USER_NOT_MATCH, "Diese Bestellung stimmt nicht mit dem Konto überein. \n verwenden Sie bitte \"%s\", um die Zahlung abzuschließen.");
        mErrorCode_DE.put(ORDER_NOT_PAY, "Der Auftrag ist unvollständig.");
        mErrorCode_DE.put(ORDER_NOT_INVAILD, "Ungültige Reihenfolge");
        mErrorCode_DE.put(ORDER_HAVE_USED, "Der Auftrag wurde angenommen.");
        mErrorCode_DE.put(DISABLE_ACCOUNT, "Ihr Konto wurde deaktiviert.");
        mErrorCode_DE.put(DELETE_ACCOUNT, "Ihr Konto wurde gelöscht.");
        mErrorCode_DE.put(Fb_Re_Email_Error, "E-Mail existiert bereits.");
        mErrorCode_DE.put(Fb_Re_Email_NULL_Error, "E-Mail ist ungültig.");
        mErrorCode_DE.put(ERROR_HEADIMAGE_NULL, "Das Hauptbild ist ungültig.");
        mErrorCode_DE.put(ERROR_HEADIMAGE_BLOCK, "Das Hauptbild ist blockiert.");
        mErrorCode_DE.put(ERROR_SIGNINED, "Angemeldet.");
        mErrorCode_DE.put(ERROR_NCOINS, "Münzen fehlen.");
        mErrorCode_DE.put(ORDER_HAVE_ACCOUNT, "Ein Google-Konto kann nur für ein Abonnement verwendet werden. \n verwenden Sie bitte \"%s\", um die Zahlung abzuschließen.");
        mErrorCode_DE.put(ERROR_LIKEME_OR_VIEW_GUEST, "Unzureichende Berechtigungen.");
        mErrorCode_DE.put(ERROR_USERPROFILE_CODE, "Benutzer existiert nicht.");
        mErrorCode_DE.put(ERROR_PAYMENT_NOTTHING, "Bestellung existiert nicht.");
        mErrorCode_DE.put(ERROR_USERPROFILE_BLOCK, "Dieser Benutzer hat Sie blockiert!");
        mErrorCode_DE.put(ORDER_PENDING, "Order processing, please wait!");



    }

    /**
     * Returns the message for code in the app's current language. It reads the language from the
     * application resources and picks one of the five localized tables by a case-insensitive match
     * on the language code. Every other language uses the English table. An empty or missing
     * localized message is replaced by the English one, and null comes back when the English table
     * has no entry either. Template codes come back with their %s still in place.
     */
    public static String getErrorString(int code) {

        // One of the branches below always overwrites this empty initial value; only the emptiness
        // check after them decides what is returned.
        String title = "";

        // getLanguage gives only the language part, such as de for a Swiss-German locale, so
        // regional variants share one table. The language is read on each call, so a locale change
        // in the running app affects the next lookup without rebuilding any table.
        String config = App.getInstance().getResources().getConfiguration().locale.getLanguage();
        if ("it".equalsIgnoreCase(config)) {
            title = mErrorCode_IT.get(code);
        } else if ("es".equalsIgnoreCase(config)) {
            title = mErrorCode_ES.get(code);
        } else if ("pt".equalsIgnoreCase(config)) {
            title = mErrorCode_PT.get(code);
        } else if ("fr".equalsIgnoreCase(config)) {
            title = mErrorCode_FR.get(code);
        } else if ("de".equalsIgnoreCase(config)) {
            title = mErrorCode_DE.get(code);
        } else {
            // Covers English and every language without its own table. A Japanese locale, for
            // example, therefore gets the English text.
            title = mErrorCode.get(code);
        }

        // TextUtils.isEmpty is true for both null and a zero-length string. It therefore catches a
        // code missing from the chosen table as well as an entry stored as empty text.
        if (TextUtils.isEmpty(title)) {

            // Second lookup in the English table. On the English branch this repeats the same get,
            // so an unknown code still ends as null, while a localized miss such as French code 39
            // gets the English message.
            return mErrorCode.get(code);
        }


        // Reached only with a non-empty message from whichever table matched the language.
        return title;
    }

}
