// Asks the app for its version through the bridge and shows it.
var v = prompt("jsbridge://JSUpdate/getVersion");
document.addEventListener("DOMContentLoaded", function () {
  document.getElementById("version").textContent = v;
});
