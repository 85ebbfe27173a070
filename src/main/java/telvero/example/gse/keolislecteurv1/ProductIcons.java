/*
 * Maps a product name, given as free text, to the Android drawable resource id of its icon, in a
 * large size and a regular size. Both methods first normalize the name the same way, then look it
 * up in a string switch whose keys are already in normalized form. Several product names share one
 * drawable, and any name not listed falls back to a default drawable. The two switches hold the
 * same keys in the same order, so a new product must be added to both to get matching big and
 * regular icons. Neither method keeps any state.
 */
package telvero.example.gse.keolislecteurv1;

public class ProductIcons {
  /**
   * Returns the large icon id. For any non-null name it yields some drawable, because names not in
   * the switch reach the default branch instead of throwing.
   */
  public static int getProductIconBig(String name)
  {
    // The order matters: spaces are removed and the text is lowercased before the literal
    // "anytype{}" is stripped, so a mixed-case form of that literal is removed too. For example,
    // "Pass 2 Jours" becomes "pass2jours". Only the plain space character is removed, so a tab or
    // other whitespace stays in and makes the lookup miss. A null name throws NullPointerException
    // here.
    name = name.replace(" ", "").toLowerCase().replace("anytype{}", "");
    // A String switch compares with equals, so the normalized name must match a key exactly.
    // Punctuation such as the apostrophe, '+', '<' and '>' is kept, so "Fideli'ter + Annuel < 75
    // km" normalizes to the key "fideli'ter+annuel<75km".
    switch (name) {
      // The four weekly and monthly variants, with and without gv, all resolve to the weekly
      // drawable, and the three annual variants below them share the annual drawable.
      case "fideli'ter+hebdomadaire":
        return R.drawable.product_fildeliter_hebdo_big;
      case "fideli'ter+mensuel":
        return R.drawable.product_fildeliter_hebdo_big;
      case "fideli'tergv+hebdomadaire":
        return R.drawable.product_fildeliter_hebdo_big;
      case "fideli'tergv+mensuel":
        return R.drawable.product_fildeliter_hebdo_big;
      case "fideli'tergv+annuel":
        return R.drawable.product_fildeliter_annuel_big;
      case "fideli'ter+annuel<75km":
        return R.drawable.product_fildeliter_annuel_big;
      case "fideli'ter+annuel>75km":
        return R.drawable.product_fildeliter_annuel_big;

      // trajetunitairex10 and trajetrsax10 each get their own drawable, separate from the
      // single-trip trajetunitaire.
      case "trajetunitaire":
        return R.drawable.product_trajet_unitaire_big;
      case "trajetunitairex10":
        return R.drawable.product_trajet_unitaire_x10_big;
      case "trajetrsax10":
        return R.drawable.product_trajet_unitaire_x10_rsa_big;
      case "librecirculationcoquelicot":
        return R.drawable.abonnement_coquelicot_big;
      case "coquelicotpermanent":
        return R.drawable.abonnement_coquelicot_big;
      case "trajetint\u00e9gr\u00e9":
        return R.drawable.product_integre_trajet_big;
      case "semaineint\u00e9gr\u00e9":
        return R.drawable.product_integre_semaine_big;

      // pass1jour here and passjournée further down both resolve to product_pass_jounee_big.
      case "pass1jour":
        return R.drawable.product_pass_jounee_big;
      case "pass2jours":
        return R.drawable.product_pass_2_jours_big;
      case "pass3jours":
        return R.drawable.product_pass_3_jours_big;
      case "pass4jours":
        return R.drawable.product_pass_4_jours_big;
      case "pass5jours":
        return R.drawable.product_pass_5_jours_big;
      case "pass6jours":
        return R.drawable.product_pass_6_jours_big;
      case "pass7jours":
        return R.drawable.product_pass_7_jours_big;

      case "passjourn\u00e9e":
        return R.drawable.product_pass_jounee_big;
      case "passsoir\u00e9e":
        return R.drawable.product_pass_soiree_big;

      // Each age band, and the general public, has its own monthly drawable.
      case "toutpublicmensuel":
        return R.drawable.product_abo_mensuel_big;
      case "4a25ansmensuel":
        return R.drawable.product_abo_mensuel_4_25_big;
      case "26a64ansmensuel":
        return R.drawable.product_abo_mensuel_26_64_big;
      case "65ansetplusmensuel":
        return R.drawable.product_abo_mensuel_65_big;
      // This spelling and "65ansetplusmensuel" above lead to the same drawable.
      case "+65ansmensuel":
        return R.drawable.product_abo_mensuel_65_big;

      case "toutpublicpermanent":
        return R.drawable.product_abo_permanent_big;
      case "4a25anspermanent":
        return R.drawable.product_abo_permanent_4_25_big;
      case "26a64anspermanent":
        return R.drawable.product_abo_permanent_26_64_big;

      case "65ansetpluspermanent":
        return R.drawable.product_abo_permanent_65_big;

      case "passzonaltoutpublicannuel":
        return R.drawable.product_abo_annuel_hors_mel_big;
      case "toutpublic10mois":
        return R.drawable.product_tout_public_10mois_big;
      case "4a25ans10mois":
        return R.drawable.product_abo_10mois_4_25_big;
      case "4a25ans10moisqf1":
        return R.drawable.product_qf1_abo_10mois_4_25_big;
      case "4a25ans10moisqf2":
        return R.drawable.product_qf2_abo_10mois_big;
      case "4a25ans10moisqf3":
        return R.drawable.product_qf2_abo_10mois_big;
      // Within each age band, the annual keys ending in qf1, qf2 and qf3 map to three distinct
      // drawables.
      case "4a25ansannuelqf1":
        return R.drawable.product_qf1_abo_annuel_4_25_big;
      case "4a25ansannuelqf2":
        return R.drawable.product_qf2_abo_annuel_4_25_big;
      case "4a25ansannuelqf3":
        return R.drawable.product_qf3_abo_annuel_4_25_big;
      case "26a64ansannuelqf1":
        return R.drawable.product_qf1_abo_annuel_26_64_big;
      case "26a64ansannuelqf2":
        return R.drawable.product_qf2_abo_annuel_26_64_big;
      case "26a64ansannuelqf3":
        return R.drawable.product_qf3_abo_annuel_26_64_big;
      case "65ansetplusannuelqf1":
        return R.drawable.product_qf1_abo_annuel_65_big;
      case "65ansetplusannuelqf2":
        return R.drawable.product_qf2_abo_annuel_65_big;
      case "65ansetplusannuelqf3":
        return R.drawable.product_qf3_abo_annuel_65_big;

      // All five libre circulation iris variants share one drawable.
      case "librecirculationirisfindedroit":
        return R.drawable.product_abo_iris_big;
      case "librecirculationiriscui":
        return R.drawable.product_abo_iris_big;
      case "librecirculationirisprimodemandeur":
        return R.drawable.product_abo_iris_big;
      case "librecirculationirisindemnis\u00e9":
        return R.drawable.product_abo_iris_big;
      case "librecirculationirisstagiaire":
        return R.drawable.product_abo_iris_big;

      // Each mwr key maps to its own drawable, and the x10 forms are kept apart from the
      // single-trip forms.
      case "semainemwrsanscorres":
        return R.drawable.product_transfontalier_abo__ss_c_big;
      case "trajetmwrsanscorresp":
        return R.drawable.product_transfontalier_tu_ss_c_big;
      case "trajetmwrsanscorrespx10":
        return R.drawable.product_transfontalier_tu_x10_ss_c_big;
      case "trajetmwraveccorresp":
        return R.drawable.product_transfontalier_avec_c_big;
      case "trajetmwraveccorrespx10":
        return R.drawable.product_transfontalier_tu_x10_avec_c_big;

      case "trajethandipole":
        return R.drawable.product_abo_handipole_big;
      case "trajetzap":
        return R.drawable.product_trajet_zap_big;

      // Any name left unmatched after normalization gets the default large icon.
      default:
        return R.drawable.product_default_big;
    }
  }

  /**
   * Regular-size counterpart of getProductIconBig. It uses the same normalization and keys, and
   * each case returns the drawable whose name lacks the _big suffix.
   */
  public static int getProductIcon(String name)
  {
    // This must stay identical to the normalization in getProductIconBig; otherwise a name could
    // resolve in one method and miss in the other.
    name = name.replace(" ", "").toLowerCase().replace("anytype{}", "");
    switch (name) {
      case "fideli'ter+hebdomadaire":
        return R.drawable.product_fildeliter_hebdo;
      case "fideli'ter+mensuel":
        return R.drawable.product_fildeliter_hebdo;
      case "fideli'tergv+hebdomadaire":
        return R.drawable.product_fildeliter_hebdo;
      case "fideli'tergv+mensuel":
        return R.drawable.product_fildeliter_hebdo;
      case "fideli'tergv+annuel":
        return R.drawable.product_fildeliter_annuel;
      case "fideli'ter+annuel<75km":
        return R.drawable.product_fildeliter_annuel;
      case "fideli'ter+annuel>75km":
        return R.drawable.product_fildeliter_annuel;

      case "trajetunitaire":
        return R.drawable.product_trajet_unitaire;
      case "trajetunitairex10":
        return R.drawable.product_trajet_unitaire_x10;
      case "trajetrsax10":
        return R.drawable.product_trajet_unitaire_x10_rsa;
      case "librecirculationcoquelicot":
        return R.drawable.abonnement_coquelicot;
      case "coquelicotpermanent":
        return R.drawable.abonnement_coquelicot;
      case "trajetint\u00e9gr\u00e9":
        return R.drawable.product_integre_trajet;
      case "semaineint\u00e9gr\u00e9":
        return R.drawable.product_integre_semaine;

      case "pass1jour":
        return R.drawable.product_pass_jounee;
      case "pass2jours":
        return R.drawable.product_pass_2_jours;
      case "pass3jours":
        return R.drawable.product_pass_3_jours;
      case "pass4jours":
        return R.drawable.product_pass_4_jours;
      case "pass5jours":
        return R.drawable.product_pass_5_jours;
      case "pass6jours":
        return R.drawable.product_pass_6_jours;
      case "pass7jours":
        return R.drawable.product_pass_7_jours;

      case "passjourn\u00e9e":
        return R.drawable.product_pass_jounee;
      case "passsoir\u00e9e":
        return R.drawable.product_pass_soiree;

      case "toutpublicmensuel":
        return R.drawable.product_abo_mensuel;
      case "4a25ansmensuel":
        return R.drawable.product_abo_mensuel_4_25;
      case "26a64ansmensuel":
        return R.drawable.product_abo_mensuel_26_64;
      case "65ansetplusmensuel":
        return R.drawable.product_abo_mensuel_65;
      case "+65ansmensuel":
        return R.drawable.product_abo_mensuel_65;

      case "toutpublicpermanent":
        return R.drawable.product_abo_permanent;
      case "4a25anspermanent":
        return R.drawable.product_abo_permanent_4_25;
      case "26a64anspermanent":
        return R.drawable.product_abo_permanent_26_64;

      case "65ansetpluspermanent":
        return R.drawable.product_abo_permanent_65;

      case "passzonaltoutpublicannuel":
        return R.drawable.product_abo_annuel_hors_mel;
      case "toutpublic10mois":
        return R.drawable.product_tout_public_10mois;
      case "4a25ans10mois":
        return R.drawable.product_abo_10mois_4_25;
      case "4a25ans10moisqf1":
        return R.drawable.product_qf1_abo_10mois_4_25;
      case "4a25ans10moisqf2":
        return R.drawable.product_qf2_abo_10mois;
      case "4a25ans10moisqf3":
        return R.drawable.product_qf2_abo_10mois;
      case "4a25ansannuelqf1":
        return R.drawable.product_qf1_abo_annuel_4_25;
      case "4a25ansannuelqf2":
        return R.drawable.product_qf2_abo_annuel_4_25;
      case "4a25ansannuelqf3":
        return R.drawable.product_qf3_abo_annuel_4_25;
      case "26a64ansannuelqf1":
        return R.drawable.product_qf1_abo_annuel_26_64;
      case "26a64ansannuelqf2":
        return R.drawable.product_qf2_abo_annuel_26_64;
      case "26a64ansannuelqf3":
        return R.drawable.product_qf3_abo_annuel_26_64;
      case "65ansetplusannuelqf1":
        return R.drawable.product_qf1_abo_annuel_65;
      case "65ansetplusannuelqf2":
        return R.drawable.product_qf2_abo_annuel_65;
      case "65ansetplusannuelqf3":
        return R.drawable.product_qf3_abo_annuel_65;

      case "librecirculationirisfindedroit":
        return R.drawable.product_abo_iris;
      case "librecirculationiriscui":
        return R.drawable.product_abo_iris;
      case "librecirculationirisprimodemandeur":
        return R.drawable.product_abo_iris;
      case "librecirculationirisindemnis\u00e9":
        return R.drawable.product_abo_iris;
      case "librecirculationirisstagiaire":
        return R.drawable.product_abo_iris;

      case "semainemwrsanscorres":
        return R.drawable.product_transfontalier_abo__ss_c;
      case "trajetmwrsanscorresp":
        return R.drawable.product_transfontalier_tu_ss_c;
      case "trajetmwrsanscorrespx10":
        return R.drawable.product_transfontalier_tu_x10_ss_c;
      case "trajetmwraveccorresp":
        return R.drawable.product_transfontalier_avec_c;
      case "trajetmwraveccorrespx10":
        return R.drawable.product_transfontalier_tu_x10_avec_c;

      case "trajethandipole":
        return R.drawable.product_abo_handipole;
      case "trajetzap":
        return R.drawable.product_trajet_zap;

      // Unmatched names get the regular default drawable.
      default:
        return R.drawable.product_default;
    }
  }
}
