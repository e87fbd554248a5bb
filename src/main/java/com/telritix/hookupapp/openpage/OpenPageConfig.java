/*
 * Constants naming pages; OpenPageManager passes Payment as the key into its map of entries keyed
 * by nameAlias, so a value must match a nameAlias in the page configuration to resolve.
 */
package com.telritix.hookupapp.openpage;

/**
 * Fields of an interface are implicitly public static final, so these are compile-time constants.
 */
public interface OpenPageConfig {
  //页面名称
  public String Splash = "Splash";
  public String Login = "Login";
  public String Register = "Register";
  public String Main = "Main";
  public String ResetPassword = "ResetPassword";
  public String RegGender ="RegGender";
  public String RegEmail = "RegEmail";
  public String Payment = "Payment";
  public String Chat = "Chat";


  public String Browse = "Browse";
  public String Suggested = "Suggested";
  public String Hookup = "Hookup";

  public String MyProfileEdit = "MyProfileEdit";

  public String UserProfile = "UserProfile";

  public String UserProfileFragment = "UserProfileFragment";

  public String SendGift = "SendGift";


}
